/*
 * Route adapter that reads the playlistId argument from the back-stack entry and draws
 * TVThemedCatalogScreen for it with the nav controller.
 */
package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dortatra.tv.ui.screens.TVThemedCatalogScreen

internal class AppContentThemedCatalogRoute(
    val nav: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
                // An absent arguments bundle or playlistId key becomes an empty string, so the
                // screen always gets a non-null id.
                val playlistId = entry.arguments?.getString("playlistId").orEmpty()
                TVThemedCatalogScreen(nav, playlistId)
    }
}
