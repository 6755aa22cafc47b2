package com.dortatra.tv.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.dortatra.tv.AppDestinations
import com.dortatra.tv.data.DvrApi
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.ui.theme.TextSecondary
import kotlinx.coroutines.launch

/** The cloud DVR recordings of this playlist's user: play one, delete one. */
@Composable
fun TVMyRecordingsScreen(nav: NavController, playlistId: String) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val user = remember { PlaylistStore.find(ctx, playlistId)?.let(DvrApi::userIdFor) }
    // Bumped after a delete so the list is read again from the backend.
    var version by remember { mutableIntStateOf(0) }
    val result by rememberLoaded(version) { DvrApi.recordings(user ?: error("No account")) }
    TVScreen("My Recordings", { nav.popBackStack() }) {
        LoadedContent(result) { list ->
            if (list.isEmpty()) Text("No recordings yet", color = TextSecondary)
            LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                items(list, key = { it.rec_id }) { rec ->
                    ActionRow(rec.title, "${rec.program} · ${rec.status}", listOf(
                        "Play" to { nav.navigate(AppDestinations.player(playlistId, rec.url, rec.title, false)) },
                        "Delete" to { scope.launch { DvrApi.delete(user!!, rec.rec_id); version++ } },
                    ))
                }
            }
        }
    }
}
