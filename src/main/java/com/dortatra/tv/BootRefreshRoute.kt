/*
 * Bridges the boot refresh screen into navigation by giving it one completion callback that moves
 * on to the mate or home destination, chosen by isMate.
 */
package com.dortatra.tv

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dortatra.tv.ui.boot.BootRefreshScreen

@Composable
fun BootRefreshRoute(
    scope: AnimatedContentScope, entry: NavBackStackEntry,
    nav: NavHostController, ctx: Context, isMate: Boolean,
) {
    // Popping up to and including login drops any login and boot entries beneath it, so Back
    // cannot return there; launchSingleTop avoids stacking a duplicate destination.
    BootRefreshScreen(
        { nav.navigate(if (isMate) "mate" else "home") { popUpTo("login") { inclusive = true }; launchSingleTop = true } }
    )
}
