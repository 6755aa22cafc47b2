/*
 * Shows the unified search screen scoped to the playlist id read from the route arguments.
 */
package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dortatra.tv.ui.screens.TVUnifiedSearchScreen

@Composable
fun TVUnifiedSearchRoute(
    scope: AnimatedContentScope, bs: NavBackStackEntry, nav: NavHostController,
) {
    // A missing playlistId reaches the screen as an empty string.
    TVUnifiedSearchScreen(nav, bs.arguments?.getString("playlistId") ?: "")
}
