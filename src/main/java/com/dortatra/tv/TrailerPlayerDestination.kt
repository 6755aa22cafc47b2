/*
 * Renders the trailer player for a navigation entry, passing a video id and an optional title read
 * from its arguments.
 */
package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dortatra.tv.ui.screens.TVTrailerPlayerScreen

internal class TrailerPlayerDestination(private val nav: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val controller = nav
        // A missing videoId becomes an empty string, while the title below can be null.
        val videoId = entry.arguments?.getString("videoId") ?: ""
        // A blank title is passed on as null.
        val title = entry.arguments?.getString("title")?.takeIf { it.isNotBlank() }
        TVTrailerPlayerScreen(controller, videoId, title)
    }
}
