package com.dortatra.tv.ui.screens

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

import com.dortatra.tv.data.EpgService
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.ui.util.safeFocusTraversal

/**
 * The item builder for the channels lazy list. [index] 0 stamps both the
 * first-channel focus target and its per-index requester, and gets a
 * focus traversal pinned to [topRowUpTarget] when one is supplied.
 * The EPG-version state reads are Compose snapshot reads, so rows
 * recompose whenever the version bumps.
 */
internal class ChannelsPaneItemContent(
    private val firstChannelFocus: FocusRequester,
    private val channels: List<MediaCard>,
    private val favs: Set<Int>,
    private val onFocusChange: (Int) -> Unit,
    private val onPlay: (Int) -> Unit,
    private val onLongPress: (Int) -> Unit,
    private val onLeftEdge: () -> Unit,
    private val ctx: Context,
    private val playlistId: String?,
    private val focusByIndex: Map<Int, FocusRequester>,
    private val topRowUpTarget: FocusRequester?,
    private val epgVersion: MutableState<Int>,
    private val favVersion: MutableState<Int>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The first row carries both requesters so it is reachable through
        // firstChannelFocus as well as through focusByIndex[0].
        val base = if (index == 0) {
            // Both requesters sit on one row, so firstChannelFocus and focusByIndex[0] move focus
            // to the same place.
            Modifier
                .focusRequester(firstChannelFocus)
                .focusRequester(channelsPaneReqFor(focusByIndex, index))
                // Only applied when a top-zone target is available.
                .let { mod ->
                    val pinUp = topRowUpTarget ?: return@let mod
                    // Pressing Up from the first row goes to pinUp; with no topRowUpTarget, row 0
                    // keeps the default traversal.
                    mod.safeFocusTraversal(pinUp)
                }
        } else {
            // Rows after the first are reachable only through their focusByIndex requester.
            Modifier.focusRequester(channelsPaneReqFor(focusByIndex, index))
        }
        // displayIndex is one-based, so index 0 shows as 1. isFavorite reads favs, not favVersion,
        // so the mark changes only when a new favs set is passed in.
        ChannelRow(
            displayIndex = index + 1,
            card = channels[index],
            epg = EpgService.nowPlaying(channels[index].streamId).also { epgVersion.value },
            nextUp = EpgService.nextUp(channels[index].streamId).also { epgVersion.value },
            isFavorite = channels[index].streamId.let { it in favs },
            modifier = base,
            onFocus = { onFocusChange(index) },
            onClick = { onPlay(index) },
            onLongPress = { onLongPress(index) },
            onLeftEdge = onLeftEdge,
            onToggleFavorite = ChannelFavoriteToggle(ctx, playlistId, channels, index, favVersion)
        )
    }
}
