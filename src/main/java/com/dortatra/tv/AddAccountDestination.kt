/*
 * Renders the add-account screen for its navigation route, handing over the host controller so
 * that screen can navigate onward or back by itself.
 */
package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dortatra.tv.ui.screens.TVAddAccountScreen

internal class AddAccountDestination(private val nav: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        TVAddAccountScreen(nav)
    }
}
