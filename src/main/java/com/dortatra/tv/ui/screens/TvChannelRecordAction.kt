/*
 * Toggles DVR recording for one channel from a click callback. With no active recording it asks
 * the guide for the current program and records until that program ends. Otherwise it deletes the
 * active recording. recBusy blocks re-entry while the coroutine runs, and results are reported by
 * toast. After a recording attempt or a stop, the coroutine bumps recCheckTick and calls
 * onDismiss.
 */
package com.dortatra.tv.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.dortatra.tv.data.DvrApi
import com.dortatra.tv.data.EpgService
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.XtreamApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Starts a recording of the channel, or stops the active one.
internal class TvChannelRecordAction(
    private val ctx: Context,
    private val playlistId: String,
    private val scope: CoroutineScope,
    private val recBusy: MutableState<Boolean>,
    private val activeRec: MutableState<DvrApi.Recording?>,
    private val channel: MediaCard,
    private val onDismiss: () -> Unit,
    private val recCheckTick: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        // Ignore taps while a previous request is still running.
        if (recBusy.value) return
        // If the playlist can't be found this returns silently, before recBusy is set.
        val pl = PlaylistStore.find(ctx, playlistId) ?: return
        val uid = DvrApi.userIdFor(pl)
        val cur = activeRec.value
        // Set before launching, so a second tap that arrives before the coroutine starts is
        // rejected.
        recBusy.value = true
        scope.launch {
            if (cur == null) {
                val url = XtreamApi.liveUrl(pl.host, pl.username, pl.password, channel.streamId)
                val nowPlaying = EpgService.nowPlaying(channel.streamId)
                if (nowPlaying == null) {
                    Toast.makeText(
                        ctx,
                        "Can't record \"${channel.title}\" — this channel has no program guide. " +
                            "Recording is disabled until EPG is available.",
                        Toast.LENGTH_LONG,
                    ).show()
                    // Without a guide entry nothing was recorded, so the recording check is not refreshed.
                    recBusy.value = false
                    onDismiss()
                    return@launch
                } else {
                    // Stop time is converted from milliseconds to seconds by integer division, so
                    // 90500 becomes 90.
                    when (val res = DvrApi.recordNow(
                        uid,
                        url,
                        channel.title,
                        nowPlaying.title,
                        nowPlaying.stopMs / 1000,
                    )) {
                        is DvrApi.RecordNowResult.Success -> Toast.makeText(
                            ctx,
                            "Recording \"${channel.title}\" — find it under My Recordings.",
                            Toast.LENGTH_LONG,
                        ).show()

                        is DvrApi.RecordNowResult.Error -> Toast.makeText(ctx, res.message, Toast.LENGTH_LONG).show()
                    }
                }
            } else {
                // Only the toast depends on this result; the flags are reset and the tick bumped
                // either way.
                val ok = DvrApi.delete(uid, cur.rec_id)
                Toast.makeText(
                    ctx,
                    if (ok) "Stopped recording \"${channel.title}\"" else "Couldn't stop recording — try again",
                    Toast.LENGTH_SHORT,
                ).show()
            }
            recBusy.value = false
            // Changing the counter lets anything reading this state see that an attempt or stop
            // finished.
            recCheckTick.value++
            onDismiss()
        }
    }
}
