/*
 * Loads lists from a stored playlist and draws them as spaced rows, with helpers for movies and
 * channels on top. rememberPlaylistLoad looks up the playlist and runs a suspend block on it. Its
 * Result feeds Rows, which MovieRows and the other screens use to draw one card per item. play
 * turns a card into a player route, and withGuide pairs each channel with its short guide.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.dortatra.tv.AppDestinations
import com.dortatra.tv.data.EpgService
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.ui.theme.TextSecondary
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/** An unknown playlist has nothing to show. */
@Composable
internal fun <T> rememberPlaylistLoad(playlistId: String, key: Any? = null, block: suspend (Playlist) -> List<T>): Result<List<T>>? {
    val ctx = LocalContext.current
    // The pair of id and key is what rememberLoaded keys on. Screens that load several things from
    // one playlist therefore pass a distinct key, such as a collection or person id.
    return rememberLoaded(playlistId to key) { PlaylistStore.find(ctx, playlistId)?.let { block(it) }.orEmpty() }.value
}

@Composable
internal fun <T> Rows(result: Result<List<T>>?, empty: String, modifier: Modifier = Modifier, row: @Composable (Int, T) -> Unit) =
    LoadedContent(result) { items ->
        if (items.isEmpty()) Text(empty, color = TextSecondary)
        else LazyColumn(modifier, verticalArrangement = Arrangement.spacedBy(10.dp)) { itemsIndexed(items) { i, t -> row(i, t) } }
    }

/**
 * isLive is taken from the card, so the same helper opens both live channels and films.
 */
internal fun play(playlistId: String, c: MediaCard) = AppDestinations.player(playlistId, c.url, c.title, c.isLive)

@Composable
internal fun MovieRows(nav: NavController, playlistId: String, result: Result<List<MediaCard>>?, empty: String = "No movies") =
    Rows(result, empty) { _, m ->
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            Box(Modifier.weight(1f)) {
                // A card with no year shows an empty subtitle rather than "null".
                SettingsCard(m.title, m.year?.toString().orEmpty(), cardIcon(Icons.Default.Movie)) { nav.navigate(play(playlistId, m)) }
            }
            // The trailer button appears only when the card has a trailer id. The movie card then
            // shares the row with the button's fixed 200dp width.
            m.trailerId?.let { t ->
                Box(Modifier.width(200.dp)) {
                    SettingsCard("Trailer", "", cardIcon(Icons.Default.PlayArrow)) { nav.navigate(AppDestinations.trailer(t, m.title)) }
                }
            }
        }
    }

/** One call per channel, so they run side by side. */
internal suspend fun withGuide(p: Playlist, channels: List<MediaCard>) = coroutineScope {
    // coroutineScope waits for every fetch. If one throws, the rest are cancelled and the error
    // reaches the loader. awaitAll keeps the results in channel order.
    channels.map { c -> async { c to EpgService.fetchShortEpg(p.host, p.username, p.password, c.streamId) } }.awaitAll()
}
