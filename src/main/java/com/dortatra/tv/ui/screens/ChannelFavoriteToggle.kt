/*
 * A callback that holds a channel list and index, flipping that channel's favourite in
 * FavoritesStore when invoked.
 */
package com.dortatra.tv.ui.screens

import android.content.Context

import androidx.compose.runtime.MutableState

import com.dortatra.tv.data.FavoritesStore
import com.dortatra.tv.data.MediaCard

/**
 * Toggle the favourite for the channel at [idx] and bump [favVersion].
 */
internal class ChannelFavoriteToggle(
    private val ctx: Context,
    private val playlistId: String?,
    private val channels: List<MediaCard>,
    private val idx: Int,
    private val favVersion: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        // The card is looked up only at call time, so idx must still be a valid index into
        // channels.
        FavoritesStore.toggle(ctx, playlistId, channels[idx].streamId)
        favVersion.value++
    }
}
