package com.dortatra.tv.ui.screens

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.dortatra.tv.data.BackendApi
import com.dortatra.tv.data.XtreamApi

/** The person's films that this playlist holds, in the backend's credit order. */
@Composable
fun TVPersonFilmographyScreen(nav: NavController, playlistId: String, personId: Int, name: String) =
    TVScreen(name, { nav.popBackStack() }) {
        val movies = rememberPlaylistLoad(playlistId, personId) { p ->
            // The route makes a missing id 0: nobody to ask about.
            if (personId == 0) emptyList() else {
                val own = XtreamApi.vodStreams(p)
                BackendApi.credits(personId).mapNotNull { c -> own.firstOrNull { it.tmdbId == c.tmdbId } }
            }
        }
        MovieRows(nav, playlistId, movies, "None of their films are in this playlist")
    }
