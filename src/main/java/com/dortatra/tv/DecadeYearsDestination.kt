/*
 * Turns a navigation entry's string arguments into typed values and renders the decade-years
 * screen with them.
 */
package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dortatra.tv.ui.screens.TVDecadeYearsScreen

internal class DecadeYearsDestination(private val nav: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val controller = nav
        val playlistId = entry.arguments?.getString("playlistId") ?: ""
        // A missing or non-numeric startYear becomes 0, so "1990" gives 1990 but "199x" gives 0.
        val startYear = entry.arguments?.getString("startYear")?.toIntOrNull() ?: 0
        TVDecadeYearsScreen(controller, playlistId, startYear)
    }
}
