/*
 * Route adapter for the diagnostics destination that draws TVDiagnosticsScreen with the shared nav
 * controller and reads no arguments from the back-stack entry.
 */
package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class AppContentDiagnosticsRoute(
    val nav: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
                com.dortatra.tv.ui.screens.TVDiagnosticsScreen(nav)
    }
}
