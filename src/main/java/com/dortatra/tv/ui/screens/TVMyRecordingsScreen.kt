/*
 * Lists the cloud recordings of the playlist's DVR user, with Play and Delete actions. The user id
 * is resolved once from the stored playlist. The list load is keyed on a version counter, which
 * Delete raises after the backend call returns, so the list loads again.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import com.dortatra.tv.AppDestinations
import com.dortatra.tv.data.DvrApi
import com.dortatra.tv.data.PlaylistStore
import kotlinx.coroutines.launch

/** The cloud DVR recordings of this playlist's user: play one, delete one. */
@Composable
fun TVMyRecordingsScreen(nav: NavController, playlistId: String) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val user = remember { PlaylistStore.find(ctx, playlistId)?.let(DvrApi::userIdFor) }
    // Bumped after a delete so the list is read again from the backend.
    var version by remember { mutableIntStateOf(0) }
    // With no stored playlist there is no user, and the load fails with "No account".
    val result by rememberLoaded(version) { DvrApi.recordings(user ?: error("No account")) }
    TVScreen("My Recordings", { nav.popBackStack() }) {
        Rows(result, "No recordings yet") { _, rec ->
            ActionRow(rec.title, "${rec.program} · ${rec.status}", listOf(
                "Play" to { nav.navigate(AppDestinations.player(playlistId, rec.url, rec.title, false)) },
                "Delete" to { scope.launch { DvrApi.delete(user!!, rec.rec_id); version++ } },
            ))
        }
    }
}
