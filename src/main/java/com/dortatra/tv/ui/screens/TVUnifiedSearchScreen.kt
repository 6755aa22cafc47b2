/*
 * Searches one playlist as the user types: live channels and movies are matched by title, and
 * people come from the backend by name. The query is a key of rememberPlaylistLoad, so each edit
 * reruns the load. The results are one mixed list of MediaCard and Person that Rows draws, and
 * each row navigates either to the player or to that person's page.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.dortatra.tv.AppDestinations
import com.dortatra.tv.data.BackendApi
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.Person
import com.dortatra.tv.data.XtreamApi

/** The cards whose title contains [query], ignoring case and outer spaces; a blank query matches nothing. */
internal fun matchTitle(cards: List<MediaCard>, query: String): List<MediaCard> =
    query.trim().let { q -> if (q.isEmpty()) emptyList() else cards.filter { it.title.contains(q, ignoreCase = true) } }

/**
 * The query is local state, so it is lost when the screen leaves composition.
 */
@Composable
fun TVUnifiedSearchScreen(nav: NavController, playlistId: String) {
    var query by remember { mutableStateOf("") }
    TVScreen("Search", { nav.popBackStack() }) {
        OutlinedTextField(query, { query = it }, Modifier.fillMaxWidth(), label = { Text("Channels, movies, people") }, singleLine = true)
        Spacer(Modifier.height(16.dp))
        // Results are typed Any because cards and people share one list. A blank query skips every
        // network call and returns an empty list, for which Rows is given "No results". People are
        // searched with the trimmed query, matching how matchTitle trims.
        val results = rememberPlaylistLoad<Any>(playlistId, query) { p ->
            if (query.isBlank()) emptyList() else matchTitle(XtreamApi.liveStreams(p) + XtreamApi.vodStreams(p), query) + BackendApi.people(query.trim())
        }
        // A row that is neither MediaCard nor Person draws nothing.
        Rows(results, "No results") { _, r ->
            if (r is MediaCard) {
                // isLive picks both the subtitle and the icon: Channel with Tv, or Movie with
                // Movie.
                SettingsCard(r.title, if (r.isLive) "Channel" else "Movie", cardIcon(if (r.isLive) Icons.Default.Tv else Icons.Default.Movie)) {
                    nav.navigate(play(playlistId, r))
                }
            } else if (r is Person) {
                // The person's id and name travel in the route, so the person page needs no extra
                // lookup.
                SettingsCard(r.name, "Person", cardIcon(Icons.Default.Person)) { nav.navigate(AppDestinations.person(playlistId, r.id, r.name)) }
            }
        }
    }
}
