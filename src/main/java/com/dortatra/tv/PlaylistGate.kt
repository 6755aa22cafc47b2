/*
 * Wraps the main menu in a profile gate, resolving the gate's key from stored playlist data.
 */
package com.dortatra.tv

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.ui.profile.ProfileGateRegistry
import com.dortatra.tv.ui.screens.TVMainMenuScreen

// Shows the main menu through the current profile gate, keyed by the playlist's username.
internal class PlaylistGate(private val playlistId: String, private val ctx: Context, private val nav: NavHostController) {
    @Composable
    operator fun invoke() {
        // Remembered per playlistId, so the store lookup reruns only when the id changes; an
        // unknown playlist or a null username gives an empty string.
        val playlistName = remember(playlistId) { PlaylistStore.find(ctx, playlistId)?.username.orEmpty() }
        ProfileGateRegistry.current.Wrap(playlistName) {
            TVMainMenuScreen(nav, playlistId)
        }
    }
}
