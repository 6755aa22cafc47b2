/*
 * Builds the player screen's inputs from a navigation entry and renders it, with missing text
 * arguments passed on as empty strings.
 */
package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dortatra.tv.ui.screens.TVPlayerScreen

internal class PlayerDestination(private val nav: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val controller = nav
        val playlistId = entry.arguments?.getString("playlistId") ?: ""
        val streamUrl = entry.arguments?.getString("streamUrl") ?: ""
        val channelName = entry.arguments?.getString("channelName") ?: ""
        // Only the exact string "true" marks the stream as live; "TRUE", "1" or a missing value
        // all give false.
        val isLive = entry.arguments?.getString("isLive") == "true"
        TVPlayerScreen(controller, playlistId, streamUrl, channelName, isLive)
    }
}
