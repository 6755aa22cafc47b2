/*
 * Renders the filmography screen for one person from a navigation entry's string arguments.
 */
package com.dortatra.tv

import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dortatra.tv.ui.screens.TVPersonFilmographyScreen

internal class PersonFilmographyDestination(private val nav: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val controller = nav
        val playlistId = entry.arguments?.getString("playlistId") ?: ""
        // A missing or non-numeric personId falls back to 0.
        val personId = entry.arguments?.getString("personId")?.toIntOrNull() ?: 0
        // The name arrives encoded, so Uri.decode turns "A%20B" into "A B"; a missing name decodes
        // to an empty string.
        val name = Uri.decode(entry.arguments?.getString("name") ?: "")
        TVPersonFilmographyScreen(controller, playlistId, personId, name)
    }
}
