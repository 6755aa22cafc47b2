/*
 * Shows the backend's movie collections and themes, and the playlist's films in each one.
 * ListsScreen draws either kind of list and opens a detail route. The detail screens fetch the
 * same list again, and moviesIn picks the wanted entry and keeps the playlist's VOD streams whose
 * TMDB id that entry names.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Collections
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.navigation.NavController
import com.dortatra.tv.AppDestinations
import com.dortatra.tv.data.BackendApi
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.MovieList
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.XtreamApi

@Composable
private fun ListsScreen(nav: NavController, playlistId: String, title: String, lists: suspend () -> List<MovieList>, open: (MovieList) -> String) =
    TVScreen(title, { nav.popBackStack() }) {
        // The list loader does not use the playlist, but going through rememberPlaylistLoad still
        // yields nothing for an unknown playlist. The title also forms the empty text, for example
        // "No themes".
        Rows(rememberPlaylistLoad(playlistId) { lists() }, "No ${title.lowercase()}") { _, l ->
            SettingsCard(l.name, "", cardIcon(Icons.Default.Collections)) { nav.navigate(open(l)) }
        }
    }

private suspend fun moviesIn(p: Playlist, lists: List<MovieList>, id: String, named: (String) -> Unit = {}): List<MediaCard> {
    // An unknown id gives no films and never calls named.
    val l = lists.firstOrNull { it.id == id } ?: return emptyList()
    named(l.name)
    // The films follow the playlist's VOD order, not the order of the list.
    return XtreamApi.vodStreams(p).filter { it.tmdbId in l.tmdbIds }
}

@Composable
fun TVCollectionsBrowseScreen(nav: NavController, playlistId: String) =
    ListsScreen(nav, playlistId, "Collections", BackendApi::collections) { AppDestinations.collection(playlistId, it.id, it.name) }

@Composable
fun TVCollectionDetailScreen(nav: NavController, playlistId: String, collectionId: Int, name: String) =
    TVScreen(name, { nav.popBackStack() }) {
        // Collection ids are Ints in the route but are compared as strings with the list ids, so
        // 42 is looked up as "42". The id is also the load key.
        MovieRows(nav, playlistId, rememberPlaylistLoad(playlistId, collectionId) { moviesIn(it, BackendApi.collections(), "$collectionId") })
    }

@Composable
fun TVThemedCatalogScreen(nav: NavController, playlistId: String) =
    ListsScreen(nav, playlistId, "Themes", BackendApi::themes) { AppDestinations.theme(playlistId, it.id) }

@Composable
fun TVThemedDetailScreen(nav: NavController, playlistId: String, themeId: String) {
    // The route carries only the id; the name comes with the backend's list.
    var name by remember { mutableStateOf("Theme") }
    TVScreen(name, { nav.popBackStack() }) {
        // The load reports the theme's name back through named, which sets the header state; until
        // then the header reads "Theme".
        MovieRows(nav, playlistId, rememberPlaylistLoad(playlistId, themeId) { moviesIn(it, BackendApi.themes(), themeId) { n -> name = n } })
    }
}
