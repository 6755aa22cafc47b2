/*
 * Renders the movie list for one year from a navigation entry's playlistId and year arguments.
 */
package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dortatra.tv.ui.screens.TVYearMoviesScreen

internal class YearMoviesDestination(private val nav: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val controller = nav
        val playlistId = entry.arguments?.getString("playlistId") ?: ""
        // The year argument arrives as text; "2004" parses to 2004, while a missing or malformed
        // value gives 0.
        val year = entry.arguments?.getString("year")?.toIntOrNull() ?: 0
        TVYearMoviesScreen(controller, playlistId, year)
    }
}
