/*
 * Plays one stream full screen and records how far the user got. rememberVideoPlayer builds and
 * starts an ExoPlayer for each URL and releases it when the screen leaves. TVPlayerScreen seeks
 * that player to the saved position before it prepares, and on leave writes a history entry with
 * the position and duration. VideoPane shows the player in a PlayerView with an optional title on
 * top.
 */
package com.dortatra.tv.ui.screens

import android.view.LayoutInflater
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.navigation.NavController
import com.dortatra.tv.R
import com.dortatra.tv.data.AutoResumeStore
import com.dortatra.tv.data.HistoryEntry
import com.dortatra.tv.data.WatchHistory

@Composable
fun TVPlayerScreen(nav: NavController, playlistId: String, streamUrl: String, channelName: String, isLive: Boolean) {
    val ctx = LocalContext.current
    // Live streams, and any stream while auto-resume is off, start at 0. Otherwise playback starts
    // at the position saved for this URL.
    val resumeAt = remember { if (!isLive && AutoResumeStore.isEnabled(ctx)) WatchHistory.positionFor(ctx, streamUrl) else 0L }
    val player = rememberVideoPlayer(streamUrl, onLeave = {
        val dur = it.duration.coerceAtLeast(0)
        WatchHistory.record(ctx, HistoryEntry(playlistId, channelName, streamUrl, isLive, it.currentPosition, dur, System.currentTimeMillis()))
    }) { seekTo(resumeAt) }
    VideoPane(player, channelName, Modifier.fillMaxSize())
}

/** An ExoPlayer playing [url], set up by [setup] first; [onLeave] sees it just before it is released. */
@Composable
internal fun rememberVideoPlayer(url: String, onLeave: (ExoPlayer) -> Unit = {}, setup: ExoPlayer.() -> Unit = {}): ExoPlayer {
    val ctx = LocalContext.current
    val player = remember(url) {
        ExoPlayer.Builder(ctx).build().apply {
            setMediaItem(MediaItem.fromUri(url))
            setup()
            prepare()
            playWhenReady = true
        }
    }
    // onLeave runs before release, while the position and duration can still be read. A new url
    // gives a new player, and the old one is disposed of the same way.
    DisposableEffect(player) { onDispose { onLeave(player); player.release() } }
    return player
}

@Composable
internal fun VideoPane(player: ExoPlayer, title: String?, modifier: Modifier) = Box(modifier) {
    AndroidView(
        { LayoutInflater.from(it).inflate(R.layout.player_view_texture, null) as PlayerView },
        Modifier.fillMaxSize(),
        update = { it.player = player },
    )
    title?.let { Text(it, Modifier.padding(32.dp), Color.White, 26.sp) }
}
