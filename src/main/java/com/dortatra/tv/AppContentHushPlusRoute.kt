/*
 * Route adapter that pulls the playlistId argument from the back-stack entry and draws
 * TVHushPlusScreen for it.
 */
package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dortatra.tv.ui.hushplus.TVHushPlusScreen

internal class AppContentHushPlusRoute(
    val nav: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
                // A missing arguments bundle or key gives an empty string, so the screen never
                // gets null.
                val playlistId = entry.arguments?.getString("playlistId").orEmpty()
                TVHushPlusScreen(nav, playlistId)
    }
}
