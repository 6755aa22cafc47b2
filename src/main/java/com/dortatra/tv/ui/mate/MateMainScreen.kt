/*
 * Main menu with a single Live TV section for one playlist. It shows that playlist's live TV
 * inside the menu frame, or "No playlist" when nothing matches.
 */
package com.dortatra.tv.ui.mate

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.ui.screens.LiveTvSection
import com.dortatra.tv.ui.screens.MenuFrame
import com.dortatra.tv.ui.screens.MenuMessage
import com.dortatra.tv.ui.screens.SidebarItemNoOp
import com.dortatra.tv.ui.screens.home.SidebarItem

@Composable
fun MateMainScreen(nav: NavController, playlistId: String) {
    val ctx = LocalContext.current
    // An empty playlistId selects the first stored playlist, and an id not in the store gives null
    // and the message; the lookup reruns only when playlistId changes.
    val p = remember(playlistId) { PlaylistStore.getAll(ctx).firstOrNull { playlistId.isEmpty() || it.id == playlistId } }
    // Live TV is the only section here and already shown, so picking it does nothing.
    MenuFrame(listOf(SidebarItem.LIVE_TV), SidebarItem.LIVE_TV, SidebarItemNoOp) { sidebar ->
        if (p == null) MenuMessage("No playlist") else LiveTvSection(nav, p, sidebar)
    }
}
