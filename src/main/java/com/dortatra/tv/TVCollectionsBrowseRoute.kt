/*
 * Opens the collections browse screen for the playlist named in the route arguments.
 */
package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dortatra.tv.ui.screens.TVCollectionsBrowseScreen

@Composable
fun TVCollectionsBrowseRoute(
    scope: AnimatedContentScope, bs: NavBackStackEntry, nav: NavHostController,
) {
    // When there is no playlistId argument, the screen receives an empty string instead of null.
    TVCollectionsBrowseScreen(nav, bs.arguments?.getString("playlistId") ?: "")
}
