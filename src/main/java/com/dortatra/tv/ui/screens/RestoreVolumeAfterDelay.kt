/*
 * Unmutes the player after a two-second pause, unless conditions changed meanwhile.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay

internal suspend fun restoreVolumeAfterDelay(
    isResumed: MutableState<Boolean>,
    channelsPaneFocused: MutableState<Boolean>,
    player: ExoPlayer,
) {
    delay(2000L)
    // Both flags are read after the delay, and if either is false the volume stays unchanged.
    if (isResumed.value && channelsPaneFocused.value) {
        runCatching { player.volume = 1f }
    }
}
