/*
 * Startup screen that loads every stored playlist's live categories and live streams with
 * fresh=true and passes the streams through withGuide. Meanwhile it shows the playlist being
 * loaded and a progress bar. The work runs once in a LaunchedEffect keyed on Unit and updates
 * status and progress as each playlist finishes. After the loop it calls onDone on the main
 * thread.
 */
package com.dortatra.tv.ui.boot

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.XtreamApi
import com.dortatra.tv.ui.screens.withGuide
import com.dortatra.tv.ui.theme.Cyan
import com.dortatra.tv.ui.theme.TextSecondary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/** Refreshes every stored playlist's live categories, channels and short EPG, then calls [onDone] once. */
@Composable
fun BootRefreshScreen(onDone: () -> Unit) {
    val ctx = LocalContext.current
    var status by remember { mutableStateOf("Loading…") }
    // Fraction of playlists done, from 0 to 1; the indicator reads it through a lambda.
    var progress by remember { mutableFloatStateOf(0f) }
    LaunchedEffect(Unit) {
        // With no playlists the loop is skipped and onDone runs at once; progress stays 0, so
        // there is never a division by zero.
        val playlists = PlaylistStore.getAll(ctx)
        playlists.forEachIndexed { i, p ->
            status = "Loading ${p.username}…"
            // A playlist whose server fails is skipped so the others still load.
            runCatching {
                // The return values are not kept here; only the calls themselves matter to this
                // screen.
                XtreamApi.liveCategories(p, fresh = true)
                withGuide(p, XtreamApi.liveStreams(p, fresh = true))
            }
            // Failed playlists advance the bar too, e.g. with 4 playlists it reads 0.25, 0.5,
            // 0.75, 1 whichever ones loaded.
            progress = (i + 1f) / playlists.size
        }
        // runCatching also swallows cancellation: a screen left mid-load must not navigate.
        ensureActive()
        // The loads may resume off the main thread; navigation must not.
        withContext(Dispatchers.Main) { onDone() }
    }
    Column(
        Modifier.fillMaxSize().background(Color.Black),
        Arrangement.Center, Alignment.CenterHorizontally,
    ) {
        Text(status, color = TextSecondary, fontSize = 18.sp)
        Spacer(Modifier.height(16.dp))
        LinearProgressIndicator({ progress }, Modifier.width(360.dp), color = Cyan)
    }
}
