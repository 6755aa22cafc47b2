/*
 * A no-argument callback that flips one channel's favourite flag in FavoritesStore, keyed by
 * playlistId and the channel's streamId.
 */
package com.dortatra.tv.ui.screens

import android.content.Context

import androidx.compose.runtime.MutableState

import com.dortatra.tv.data.FavoritesStore
import com.dortatra.tv.data.MediaCard

/** Toggle favourite, bump [favVersion], then dismiss. */
internal class ChannelActionsFavoriteToggle(
    private val ctx: Context,
    private val playlistId: String?,
    private val channel: MediaCard,
    private val onDismiss: () -> Unit,
    private val favVersion: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        FavoritesStore.toggle(ctx, playlistId, channel.streamId)
        // The store is written first, so anything that re-reads favourites when favVersion changes
        // sees the new state.
        favVersion.value++
        onDismiss()
    }
}
