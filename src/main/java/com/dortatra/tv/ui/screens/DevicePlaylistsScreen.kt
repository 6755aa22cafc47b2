/*
 * Lists the stored playlists as cards and replaces the list with an inline editor when one is
 * chosen; the editing state decides which view the screen shows. The editor keeps host, username
 * and password in its own remembered fields. On save or remove it writes through PlaylistStore and
 * then calls close. close clears editing and reads every playlist again, so the list shows the
 * change.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Dns
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.ui.theme.Cyan
import com.dortatra.tv.ui.theme.TextSecondary

/** The stored playlists; one opens an editor of its server and login. */
@Composable
fun DevicePlaylistsScreen(nav: NavController) {
    val ctx = LocalContext.current
    // Read once on entry; only the editor's close callback refreshes this list.
    var playlists by remember { mutableStateOf(PlaylistStore.getAll(ctx)) }
    var editing by remember { mutableStateOf<Playlist?>(null) }
    TVScreen("Device Playlists", { nav.popBackStack() }) {
        // Copying the state into a local value lets the null check smart-cast it for the editor
        // call.
        val e = editing
        if (e != null) PlaylistEditor(e) { editing = null; playlists = PlaylistStore.getAll(ctx) }
        else if (playlists.isEmpty()) Text("No playlists on this device", color = TextSecondary)
        else LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            items(playlists, key = { it.id }) { p -> SettingsCard(p.username, p.host, cardIcon(Icons.Default.Dns)) { editing = p } }
        }
    }
}

@Composable
private fun PlaylistEditor(p: Playlist, close: () -> Unit) {
    val ctx = LocalContext.current
    // The fields keep the same order as the labels below. Index i ties each text box to its label
    // and to the host, username, password unpacking on save.
    val fields = remember { listOf(p.host, p.username, p.password).map { mutableStateOf(it) } }
    var error by remember { mutableStateOf<String?>(null) }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        listOf("Server URL", "Username", "Password").forEachIndexed { i, label ->
            OutlinedTextField(fields[i].value, { fields[i].value = it }, label = { Text(label) }, singleLine = true)
        }
        error?.let { Text(it, color = Color(0xFFF87171)) }
        Row {
            TextButton({
                val (host, user, pass) = fields.map { it.value }
                // A field holding only whitespace counts as empty. On success the host and
                // username are trimmed, but the password is saved exactly as typed.
                if (fields.any { it.value.isBlank() }) error = "Please fill in every field"
                else { PlaylistStore.update(ctx, p.id, Playlist(host.trim(), user.trim(), pass)); close() }
            }) { Text("Save", color = Cyan) }
            // Removes the playlist at once, with no confirmation step, and returns to the
            // refreshed list.
            TextButton({ PlaylistStore.remove(ctx, p.id); close() }) { Text("Remove", color = Cyan) }
        }
    }
}
