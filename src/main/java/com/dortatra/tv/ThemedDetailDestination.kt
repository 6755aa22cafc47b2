/*
 * Renders the themed detail screen for a navigation entry, forwarding the host controller plus its
 * playlistId and themeId arguments.
 */
package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dortatra.tv.ui.screens.TVThemedDetailScreen

internal class ThemedDetailDestination(private val nav: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val controller = nav
        val playlistId = entry.arguments?.getString("playlistId") ?: ""
        // The themeId stays a string, and a missing value reaches the screen as an empty string.
        val themeId = entry.arguments?.getString("themeId") ?: ""
        TVThemedDetailScreen(controller, playlistId, themeId)
    }
}
