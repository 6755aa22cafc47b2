/*
 * Lists the playlist's live channels, each with a one-line summary of its short guide, and opens
 * the player when one is tapped.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Tv
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.dortatra.tv.data.XtreamApi
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Every channel with its programmes in time order, each as "HH:mm Title". */
@Composable
fun TVEpgGridScreen(nav: NavController, playlistId: String) =
    TVScreen("TV Guide", { nav.popBackStack() }) {
        val guide = rememberPlaylistLoad(playlistId) { withGuide(it, XtreamApi.liveStreams(it)) }
        // HH:mm uses the device locale and default time zone. A programme named News that starts
        // at 18:05 local time shows as "18:05 News".
        val hhmm = SimpleDateFormat("HH:mm", Locale.getDefault())
        Rows(guide, "No channels") { _, (c, epg) ->
            val line = epg.joinToString("   ·   ") { "${hhmm.format(Date(it.startMs))} ${it.title}" }
            SettingsCard(c.title, line.ifEmpty { "No guide" }, cardIcon(Icons.Default.Tv)) { nav.navigate(play(playlistId, c)) }
        }
    }
