package com.dortatra.tv.ui.screens

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Dns
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.dortatra.tv.AppDestinations
import com.dortatra.tv.data.AutoResumeStore
import com.dortatra.tv.data.ChannelPrefsStore
import com.dortatra.tv.data.FavoritesStore
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.WatchHistory
import com.dortatra.tv.data.XtreamApi
import com.dortatra.tv.ui.theme.Cyan
import com.dortatra.tv.ui.theme.TextSecondary

/** Route "home": Continue watching, the favourite channels and the stored playlists. */
@Composable
fun TVHomeScreen(nav: NavController) {
    val ctx = LocalContext.current
    val playlists = remember { PlaylistStore.getAll(ctx) }
    val resume = remember { if (AutoResumeStore.isEnabled(ctx)) WatchHistory.continueWatching(ctx) else emptyList() }
    // (playlist id, channel) pairs; null while loading.
    var channels by remember { mutableStateOf<List<Pair<String, MediaCard>>?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    LaunchedEffect(Unit) {
        val watched = WatchHistory.all(ctx).map { it.streamUrl }.toSet()
        val hide = ChannelPrefsStore.hideUnwatched(ctx)
        channels = playlists.flatMap { p ->
            val favs = FavoritesStore.ids(ctx, p.id)
            // Only playlists with favourites cost a network call; one failing leaves the others.
            if (favs.isEmpty()) emptyList()
            else runCatching { XtreamApi.liveStreams(p) }.onFailure { error = it.message ?: "Could not load channels" }
                .getOrDefault(emptyList())
                .filter { it.streamId in favs && (!hide || it.url in watched) }.map { p.id to it }
        }
    }
    // Home is the root after boot: Back leaves the app rather than emptying the NavHost.
    TVScreen("Home", { if (nav.previousBackStackEntry != null) nav.popBackStack() else (ctx as? Activity)?.finish() }) {
        LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            if (resume.isNotEmpty()) {
                item { Heading("Continue watching") }
                item { CardRow(resume.map { e -> e.title to { nav.navigate(AppDestinations.player(e.playlistId, e.streamUrl, e.title, false)) } }) }
            }
            item { Heading("Favourite channels") }
            item {
                val list = channels
                when {
                    list == null -> Text("Loading…", color = TextSecondary)
                    list.isEmpty() -> Text(error ?: "No favourite channels", color = TextSecondary)
                    else -> CardRow(list.map { (id, c) -> c.title to { nav.navigate(AppDestinations.player(id, c.url, c.title, true)) } })
                }
            }
            item { Heading("Playlists") }
            items(playlists) { p ->
                SettingsCard(p.username, p.host, { Icon(Icons.Default.Dns, null, Modifier.size(22.dp), tint = Cyan) }) {
                    nav.navigate(AppDestinations.menu(p.id))
                }
            }
            item {
                SettingsCard("Add playlist", "Another server or login", { Icon(Icons.Default.Add, null, Modifier.size(22.dp), tint = Cyan) }) {
                    nav.navigate(AppDestinations.LOGIN)
                }
            }
        }
    }
}

@Composable
private fun Heading(text: String) =
    Text(text, color = TextSecondary, fontSize = 13.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 8.dp))

/** A row of title tiles; the border shows D-pad focus. */
@Composable
private fun CardRow(cards: List<Pair<String, () -> Unit>>) = LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
    items(cards) { (title, onClick) ->
        var focused by remember { mutableStateOf(false) }
        val shape = RoundedCornerShape(12.dp)
        Text(
            title, color = Color.White, fontSize = 15.sp, maxLines = 2, overflow = TextOverflow.Ellipsis,
            modifier = Modifier.width(200.dp)
                .background(if (focused) Color(0x3306B6D4) else Color(0x08FFFFFF), shape)
                .border(if (focused) 2.dp else 1.dp, if (focused) Cyan else Color(0x14FFFFFF), shape)
                .onFocusChanged { focused = it.isFocused }
                .clickableWithEnter(onClick)
                .padding(16.dp),
        )
    }
}
