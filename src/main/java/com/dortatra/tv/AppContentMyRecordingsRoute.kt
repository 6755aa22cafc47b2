/*
 * Route adapter that reads the playlistId argument from the back-stack entry and draws the
 * recordings screen for that playlist.
 */
package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class AppContentMyRecordingsRoute(
    val nav: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
                // An absent bundle or key becomes an empty string rather than null.
                val playlistId = entry.arguments?.getString("playlistId").orEmpty()
                com.dortatra.tv.ui.screens.TVMyRecordingsScreen(nav, playlistId)
    }
}
