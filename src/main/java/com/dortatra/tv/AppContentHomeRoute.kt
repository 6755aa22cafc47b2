/*
 * Route adapter for the home destination that draws TVHomeScreen with the shared nav controller
 * and ignores any back-stack arguments.
 */
package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class AppContentHomeRoute(
    val nav: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
                com.dortatra.tv.ui.screens.TVHomeScreen(nav)
    }
}
