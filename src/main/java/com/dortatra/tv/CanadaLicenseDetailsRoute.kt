/*
 * Wires the Canada license details screen to navigation through two callbacks, one for going back
 * and one for continuing forward.
 */
package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dortatra.tv.ui.canada.CanadaLicenseDetailsScreen

@Composable
fun CanadaLicenseDetailsRoute(
    scope: AnimatedContentScope, entry: NavBackStackEntry,
    nav: NavHostController,
) {
    // The first callback pops this entry; the second opens canada-identity, and launchSingleTop
    // keeps repeated presses from stacking copies.
    CanadaLicenseDetailsScreen(
        { nav.popBackStack() },
        { nav.navigate("canada-identity") { launchSingleTop = true } },
    )
}
