/*
 * Screens for content requests held by the backend. TVRequestsScreen sends a new title and note
 * and links to the list. TVMyRequestsScreen lists the account's requests and opens one by id.
 * These two turn the playlist into a user id through DvrApi. TVRequestDetailScreen loads one
 * request by its id and shows title, note and status. Loading and error display is left to
 * LoadedContent.
 */
package com.dortatra.tv.ui.requests

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.dortatra.tv.AppDestinations
import com.dortatra.tv.data.BackendApi
import com.dortatra.tv.data.DvrApi
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.ui.screens.LoadedContent
import com.dortatra.tv.ui.screens.SettingsCard
import com.dortatra.tv.ui.screens.TVScreen
import com.dortatra.tv.ui.screens.cardIcon
import com.dortatra.tv.ui.screens.rememberLoaded
import com.dortatra.tv.ui.screens.rememberPlaylistLoad
import com.dortatra.tv.ui.theme.Cyan
import com.dortatra.tv.ui.theme.TextSecondary
import kotlinx.coroutines.launch

/** Ask for a missing title: a title and an optional note go to the backend. */
@Composable
fun TVRequestsScreen(nav: NavController, playlistId: String) {
    val ctx = LocalContext.current
    // Tied to this screen's composition, so a send still running when the screen leaves is
    // cancelled with it.
    val scope = rememberCoroutineScope()
    var title by remember { mutableStateOf("") }
    var note by remember { mutableStateOf("") }
    var message by remember { mutableStateOf<String?>(null) }
    TVScreen("Request Content", { nav.popBackStack() }) {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            OutlinedTextField(title, { title = it }, Modifier.fillMaxWidth(), label = { Text("Title") }, singleLine = true)
            OutlinedTextField(note, { note = it }, Modifier.fillMaxWidth(), label = { Text("Note") })
            SettingsCard("Send", "The team will look for it", cardIcon(Icons.AutoMirrored.Filled.Send)) {
                // Only the title is required; the note may be empty, and both are trimmed before
                // sending.
                if (title.isBlank()) message = "Please enter a title"
                else scope.launch {
                    // Any exception from the lookup or the send becomes the shown text, e.g. an
                    // unknown playlistId shows "No account". An exception without a message sets
                    // null, which hides the line.
                    message = try {
                        val playlist = PlaylistStore.find(ctx, playlistId) ?: error("No account")
                        BackendApi.sendRequest(DvrApi.userIdFor(playlist), title.trim(), note.trim())
                        "Request sent"
                    } catch (e: Exception) {
                        e.message
                    }
                }
            }
            message?.let { Text(it, color = Cyan, fontSize = 15.sp) }
            SettingsCard("My requests", "See the status of your requests", cardIcon(Icons.AutoMirrored.Filled.List)) {
                nav.navigate(AppDestinations.myRequests(playlistId))
            }
        }
    }
}

/** This account's requests, newest first, with their status; one opens its details. */
@Composable
fun TVMyRequestsScreen(nav: NavController, playlistId: String) {
    // The lambda gets the value rememberPlaylistLoad supplies for playlistId and maps it to a user
    // id before fetching the list.
    val result = rememberPlaylistLoad(playlistId) { BackendApi.requests(DvrApi.userIdFor(it)) }
    TVScreen("My Requests", { nav.popBackStack() }) {
        LoadedContent(result) { list ->
            if (list.isEmpty()) Text("No requests yet", color = TextSecondary)
            LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                items(list) { r ->
                    SettingsCard(r.title, "Status: ${r.status}", cardIcon(Icons.Default.Movie)) {
                        nav.navigate(AppDestinations.requestDetail(playlistId, r.id))
                    }
                }
                // The closing spacer is the last list item, after all request cards.
                item(content = MyRequestsScreenParts.closingSpacer)
            }
        }
    }
}

/** One request: title, note and status. */
@Composable
fun TVRequestDetailScreen(nav: NavController, requestId: String, playlistId: String) {
    // Keyed on requestId, so a different id reruns the fetch; the delegate reads the current load
    // state.
    val result by rememberLoaded(requestId) { BackendApi.request(requestId) }
    TVScreen("Request Details", { nav.popBackStack() }) {
        LoadedContent(result) { r ->
            LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                item { Text(r.title, color = Color.White, fontSize = 22.sp) }
                // An empty note shows "No note" instead of a blank line.
                item { Text(r.note.ifEmpty { "No note" }, color = TextSecondary, fontSize = 15.sp) }
                item { Text("Status: ${r.status}", color = Cyan, fontSize = 15.sp) }
                item(content = RequestDetailScreenParts.closingSpacer)
            }
        }
    }
}
