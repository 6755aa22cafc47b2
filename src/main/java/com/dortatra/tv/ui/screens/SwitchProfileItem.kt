package com.dortatra.tv.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.ui.theme.Cyan

/** Lazy item builder for the "Switch Profile" card. */
internal class SwitchProfileItem(
    private val activeName: String?,
    private val ctx: Context,
    private val nav: NavController,
    private val playlist: Playlist,
) {
    @Composable
    fun LazyItemScope.invoke() {
        // A null activeName drops the "currently watching" clause and shows the generic prompt.
        val sub = if (activeName != null) "Currently watching as $activeName — pick a different profile"
                  else "Pick a different profile"
        // The action is remembered by ctx, nav and playlist, so a new playlist gets a new
        // SwitchProfileAction.
        SettingsCard(
            title = "Switch Profile", subtitle = sub,
            icon = {
                Icon(Icons.Default.Person, null, Modifier.size(24.dp), tint = Cyan)
            },
            onClick = remember(ctx, nav, playlist) { SwitchProfileAction(ctx, playlist, nav) },
        )
    }
}
