/*
 * Draws a playlist's main menu: a list of sections beside or above the selected section's content.
 * The sections come from OrderStore in the user's saved order, minus the hidden ones. Picking a
 * section either opens its own route or, when it has none, makes it the selection shown in place.
 * MenuFrame picks the sidebar or top-bar layout from LayoutPrefsStore, and focusGlow gives the
 * labels their focus fill.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.dortatra.tv.AppDestinations
import com.dortatra.tv.data.LayoutPrefsStore
import com.dortatra.tv.data.OrderStore
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.XtreamApi
import com.dortatra.tv.ui.screens.home.SidebarItem
import com.dortatra.tv.ui.theme.Cyan
import com.dortatra.tv.ui.theme.TextSecondary

@Composable
fun TVMainMenuScreen(nav: NavController, playlistId: String) {
    val ctx = LocalContext.current
    // Looked up once per playlist id. Null makes every section show the not-found message.
    val p = remember(playlistId) { PlaylistStore.find(ctx, playlistId) }
    val items = remember(playlistId) {
        val hidden = OrderStore.sections.hidden(ctx, playlistId)
        // All SidebarItem names are passed as the default order. Hidden names are dropped before
        // the rest are turned back into entries.
        OrderStore.sections.ordered(ctx, playlistId, SidebarItem.entries.map { it.name })
            .filter { it !in hidden }.map { SidebarItem.valueOf(it) }
    }
    // Saveable, so the in-place selection survives the screen being recreated; it starts on Live
    // TV.
    var sel by rememberSaveable { mutableStateOf(SidebarItem.LIVE_TV) }
    // Only sections without a route change the selection. A section with a route leaves the
    // selection as it was and opens its screen.
    MenuFrame(items, sel, { val r = it.route(playlistId); if (r != null) nav.navigate(r) else sel = it }) { sidebar ->
        when {
            // The playlist check comes first, so even Movies shows the message when the playlist
            // is gone.
            p == null -> MenuMessage("Playlist not found")
            sel == SidebarItem.MOVIES -> Decades(nav, playlistId)
            else -> LiveTvSection(nav, p, sidebar)
        }
    }
}

@Composable
internal fun MenuFrame(
    items: List<SidebarItem>,
    selected: SidebarItem,
    onPick: (SidebarItem) -> Unit,
    content: @Composable (sidebar: Boolean) -> Unit,
) {
    val ctx = LocalContext.current
    // Read once, when the frame first composes.
    val sidebar = remember { LayoutPrefsStore.mode(ctx) == "sidebar" }
    val labels = @Composable { items.forEach { SectionLabel(it, it == selected, onPick) } }
    Box(Modifier.fillMaxSize().background(Color.Black).padding(24.dp)) {
        if (sidebar) Row {
            Column(Modifier.width(180.dp), Arrangement.spacedBy(6.dp)) { labels() }
            // content is told which layout it sits in: true here beside the sidebar, false below
            // the top bar.
            Box(Modifier.weight(1f)) { content(true) }
        } else Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
            // The top bar scrolls sideways, so it fits any number of sections.
            Row(Modifier.horizontalScroll(rememberScrollState()), Arrangement.spacedBy(6.dp)) { labels() }
            content(false)
        }
    }
}

@Composable
private fun SectionLabel(item: SidebarItem, selected: Boolean, onPick: (SidebarItem) -> Unit) = Text(
    item.label,
    color = if (selected) Cyan else Color.White,
    fontSize = 18.sp,
    modifier = Modifier.focusGlow().clickableWithEnter { onPick(item) }.padding(horizontal = 14.dp, vertical = 8.dp),
)

@Composable
private fun Decades(nav: NavController, playlistId: String) = Rows(
    rememberPlaylistLoad(playlistId) { p ->
        XtreamApi.vodStreams(p).mapNotNull { it.year }.groupingBy { it / 10 * 10 }.eachCount().toSortedMap().toList()
    },
    "No movies",
) { _, (start, n) ->
    SettingsCard("${start}s", "$n movies", cardIcon(Icons.Filled.Movie)) { nav.navigate(AppDestinations.decade(playlistId, start)) }
}

@Composable
internal fun MenuMessage(text: String) = Text(text, color = TextSecondary)

/** The focused fill the settings cards draw. */
@Composable
internal fun Modifier.focusGlow(onFocus: () -> Unit = {}): Modifier {
    var focused by remember { mutableStateOf(false) }
    // Focus is kept in remembered state and the fill is drawn from it. onFocus runs only when
    // focus is gained, not when it is lost.
    return background(if (focused) Color(0x3306B6D4) else Color.Transparent, RoundedCornerShape(10.dp))
        .onFocusChanged { focused = it.isFocused; if (it.isFocused) onFocus() }
}
