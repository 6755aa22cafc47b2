/*
 * Opens the settings screen for the playlist id carried in the route arguments.
 */
package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dortatra.tv.ui.screens.TVSettingsScreen

@Composable
fun TVSettingsRoute(
    scope: AnimatedContentScope, bs: NavBackStackEntry, nav: NavHostController,
) {
    // An absent playlistId argument falls back to an empty string here.
    TVSettingsScreen(nav, bs.arguments?.getString("playlistId") ?: "")
}
