/*
 * Route adapter for the speed test destination that draws TVSpeedTestScreen with the nav
 * controller and reads no arguments from the back-stack entry.
 */
package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class AppContentSpeedTestRoute(
    val nav: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
                // Network throughput test.
                com.dortatra.tv.ui.screens.TVSpeedTestScreen(nav)
    }
}
