/*
 * Shows the EPG grid screen for the playlist id taken from the route arguments.
 */
package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dortatra.tv.ui.screens.TVEpgGridScreen

@Composable
fun TVEpgGridRoute(
    scope: AnimatedContentScope, bs: NavBackStackEntry, nav: NavHostController,
) {
    // A missing playlistId argument is passed on as an empty string.
    TVEpgGridScreen(nav, bs.arguments?.getString("playlistId") ?: "")
}
