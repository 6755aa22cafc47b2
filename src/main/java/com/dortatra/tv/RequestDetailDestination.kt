/*
 * Renders the request detail screen for a navigation entry, passing the host controller with the
 * requestId and playlistId arguments.
 */
package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dortatra.tv.ui.requests.TVRequestDetailScreen

internal class RequestDetailDestination(private val nav: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val controller = nav
        // Missing arguments become empty strings rather than null, so the screen always receives
        // non-null ids.
        val requestId = entry.arguments?.getString("requestId") ?: ""
        val playlistId = entry.arguments?.getString("playlistId") ?: ""
        TVRequestDetailScreen(controller, requestId, playlistId)
    }
}
