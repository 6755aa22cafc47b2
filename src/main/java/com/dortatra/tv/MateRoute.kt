/*
 * Reads the playlist id from the back stack entry and shows the mate main screen with lite mode
 * turned on for everything it composes.
 */
package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dortatra.tv.data.LocalIsLiteMode
import com.dortatra.tv.ui.mate.MateMainScreen

@Composable
fun MateRoute(
    scope: AnimatedContentScope, bs: NavBackStackEntry, nav: NavHostController,
) {
    // A missing argument becomes an empty string, so the screen always receives a non-null id.
    val playlistId = bs.arguments?.getString("playlistId") ?: ""
    // Only composables inside this block see true; anything outside keeps whatever LocalIsLiteMode
    // value is provided higher up.
    CompositionLocalProvider(
        LocalIsLiteMode provides true,
    ) {
        MateMainScreen(nav, playlistId)
    }
}
