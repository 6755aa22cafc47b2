/*
 * Route adapter that reads the playlistId navigation argument and draws TVRequestsScreen for it,
 * passing the nav controller along.
 */
package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dortatra.tv.ui.requests.TVRequestsScreen

internal class AppContentRequestsRoute(
    val nav: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
                // A missing bundle or key turns into an empty string, so this line never yields
                // null.
                val playlistId = entry.arguments?.getString("playlistId").orEmpty()
                TVRequestsScreen(nav, playlistId)
    }
}
