/*
 * Lists what WatchHistory stores and lets each entry be removed. After each removal the list is
 * reloaded from storage, so the screen matches what is saved.
 */
package com.dortatra.tv.ui.screens

import android.text.format.DateUtils
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.dortatra.tv.data.WatchHistory
import com.dortatra.tv.ui.theme.TextSecondary

/** What the player recorded, newest first; each entry can be removed. */
@Composable
fun ViewHistoryScreen(nav: NavController) {
    val ctx = LocalContext.current
    // This is read once when the screen first composes. Changes made elsewhere only show after a
    // Remove reload or when the screen is recreated.
    var entries by remember { mutableStateOf(WatchHistory.all(ctx)) }
    TVScreen("View History", { nav.popBackStack() }) {
        if (entries.isEmpty()) Text("Nothing watched yet", color = TextSecondary)
        LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Rows are keyed by streamUrl, so each row keeps its identity when an entry above it
            // is removed.
            items(entries, key = { it.streamUrl }) { e ->
                val where = if (e.isLive) "Live" else "Stopped at ${DateUtils.formatElapsedTime(e.positionMs / 1000)}"
                ActionRow(e.title, "$where · ${DateUtils.getRelativeTimeSpanString(e.watchedAt)}",
                    listOf("Remove" to { WatchHistory.remove(ctx, e.streamUrl); entries = WatchHistory.all(ctx) }))
            }
        }
    }
}
