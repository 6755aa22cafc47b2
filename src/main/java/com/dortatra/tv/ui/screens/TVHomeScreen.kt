/*
 * Builds the start screen from local stores and one background load. The Continue watching entries
 * and the playlist list are read once when the screen opens. Favourite channels load in the
 * background and are drawn by LoadedContent. Each card navigates somewhere: to the player, to a
 * playlist's menu, or to the login screen for another playlist.
 */
package com.dortatra.tv.ui.screens

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Dns
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.dortatra.tv.AppDestinations
import com.dortatra.tv.data.AutoResumeStore
import com.dortatra.tv.data.ChannelPrefsStore
import com.dortatra.tv.data.FavoritesStore
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.WatchHistory
import com.dortatra.tv.data.XtreamApi
import com.dortatra.tv.ui.theme.TextSecondary

/** Route "home": Continue watching, the favourite channels and the stored playlists. */
@Composable
fun TVHomeScreen(nav: NavController) {
    val ctx = LocalContext.current
    val playlists = remember { PlaylistStore.getAll(ctx) }
    // Turning auto-resume off hides the whole Continue watching section, not just the resume
    // position.
    val resume = remember { if (AutoResumeStore.isEnabled(ctx)) WatchHistory.continueWatching(ctx) else emptyList() }
    // Keyed on Unit, so the favourites load once per visit to this screen and not on every
    // recomposition.
    val channels = rememberLoaded(Unit) {
        // Stream URLs the user has played. When unwatched channels are hidden, each channel's url
        // is checked against this set.
        val watched = WatchHistory.all(ctx).map { it.streamUrl }.toSet()
        val hide = ChannelPrefsStore.hideUnwatched(ctx)
        // Each channel is paired with its playlist id, so a tap opens the player for the right
        // playlist. Playlists are fetched one after another.
        playlists.flatMap { p ->
            val favs = FavoritesStore.ids(ctx, p.id)
            // Only playlists with favourites cost a network call.
            if (favs.isEmpty()) emptyList()
            else XtreamApi.liveStreams(p).filter { it.streamId in favs && (!hide || it.url in watched) }.map { p.id to it }
        }
    }.value
    // Home is the root after boot: Back leaves the app rather than emptying the NavHost.
    TVScreen("Home", { if (nav.previousBackStackEntry != null) nav.popBackStack() else (ctx as? Activity)?.finish() }) {
        LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            if (resume.isNotEmpty()) {
                item { Heading("Continue watching") }
                item { CardRow(resume.map { e -> e.title to { nav.navigate(AppDestinations.player(e.playlistId, e.streamUrl, e.title, false)) } }) }
            }
            item { Heading("Favourite channels") }
            item {
                LoadedContent(channels) { list ->
                    if (list.isEmpty()) Text("No favourite channels", color = TextSecondary)
                    else CardRow(list.map { (id, c) -> c.title to { nav.navigate(play(id, c)) } })
                }
            }
            item { Heading("Playlists") }
            // One card per stored playlist, showing its username over its host; a tap opens that
            // playlist's main menu.
            items(playlists) { p ->
                SettingsCard(p.username, p.host, cardIcon(Icons.Default.Dns)) { nav.navigate(AppDestinations.menu(p.id)) }
            }
            item {
                SettingsCard("Add playlist", "Another server or login", cardIcon(Icons.Default.Add)) { nav.navigate(AppDestinations.LOGIN) }
            }
        }
    }
}

@Composable
private fun Heading(text: String) = Text(text, color = TextSecondary, fontSize = 13.sp, fontWeight = FontWeight.Bold)

@Composable
private fun CardRow(cards: List<Pair<String, () -> Unit>>) = LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
    items(cards) { (title, onClick) ->
        Box(Modifier.width(240.dp)) { SettingsCard(title, "", cardIcon(Icons.Default.PlayArrow), onClick) }
    }
}
