/*
 * Shows the first stored playlist's username and host under the Account Identity title, or "No
 * account" when none is stored.
 */
package com.dortatra.tv.ui.canada

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.ui.screens.TVScreen
import com.dortatra.tv.ui.theme.TextSecondary

/** Who this device is signed in as: the first stored playlist's username and server. */
@Composable
fun CanadaIdentityScreen(onBack: () -> Unit) {
    val ctx = LocalContext.current
    // Read once through remember, so playlists added while the screen is open do not show until it
    // is recreated.
    val playlist = remember { PlaylistStore.getAll(ctx).firstOrNull() }
    TVScreen("Account Identity", onBack) {
        if (playlist == null) Text("No account", color = TextSecondary)
        else {
            InfoRow("Username", playlist.username)
            InfoRow("Server", playlist.host)
        }
    }
}
