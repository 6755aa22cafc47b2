/*
 * Shows every stored playlist as a card; tapping a card navigates to that playlist's recordings
 * route, built from its id.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.dortatra.tv.AppDestinations
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.ui.theme.TextSecondary

/** Media Center: each stored playlist is a DVR source; its card opens that account's recordings. */
@Composable
fun DvrSourceCardsScreen(nav: NavController) {
    val ctx = LocalContext.current
    // Remembered with no key, so playlists added elsewhere only appear when this screen is
    // composed again.
    val playlists = remember { PlaylistStore.getAll(ctx) }
    TVScreen("Media Center", { nav.popBackStack() }) {
        // The empty message is drawn above the LazyColumn, not in its place, and the column then
        // has no items.
        if (playlists.isEmpty()) Text("No DVR sources yet", color = TextSecondary)
        LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            items(playlists, key = { it.id }) { p ->
                SettingsCard(p.username, p.host, cardIcon(Icons.Default.Movie)) { nav.navigate(AppDestinations.recordings(p.id)) }
            }
        }
    }
}
