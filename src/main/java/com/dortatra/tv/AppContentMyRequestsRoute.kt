/*
 * Route adapter that reads the playlistId navigation argument and draws TVMyRequestsScreen with it
 * and the nav controller.
 */
package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dortatra.tv.ui.requests.TVMyRequestsScreen

internal class AppContentMyRequestsRoute(
    val nav: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
                // When the bundle or the key is missing, the id falls back to an empty string.
                val playlistId = entry.arguments?.getString("playlistId").orEmpty()
                TVMyRequestsScreen(nav, playlistId)
    }
}
