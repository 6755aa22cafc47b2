/*
 * Route adapter that reads the playlistId argument, creates a focus requester tied to this
 * composition and draws TVSportsPage with both.
 */
package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class AppContentSportsRoute(
    val nav: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
                // A missing bundle or key gives an empty string.
                val playlistId = entry.arguments?.getString("playlistId").orEmpty()
                // Keeping the FocusRequester in remember gives every recomposition the same
                // instance.
                val sportsFocus = remember { FocusRequester() }
                // The final two positional arguments are an empty lambda and null.
                com.dortatra.tv.ui.screens.sports.TVSportsPage(
                    nav,
                    playlistId,
                    sportsFocus,
                    {},
                    null,
                )
    }
}
