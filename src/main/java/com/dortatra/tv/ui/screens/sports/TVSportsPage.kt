/*
 * Shows live channels from every category whose name contains "sport", each with its current and
 * next programme from EpgService. The load puts the initial category first and attaches guide data
 * through withGuide. The first row takes focus through the caller's focusRequester, and a D-pad
 * Left press inside the list hands control back through onExitLeft.
 */
package com.dortatra.tv.ui.screens.sports

import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SportsSoccer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.navigation.NavController
import com.dortatra.tv.data.EpgService
import com.dortatra.tv.data.XtreamApi
import com.dortatra.tv.ui.screens.Rows
import com.dortatra.tv.ui.screens.SettingsCard
import com.dortatra.tv.ui.screens.TVScreen
import com.dortatra.tv.ui.screens.cardIcon
import com.dortatra.tv.ui.screens.play
import com.dortatra.tv.ui.screens.rememberPlaylistLoad
import com.dortatra.tv.ui.screens.withGuide

/** Channels of every category named like "sport", [initialCategoryId]'s first; D-pad Left calls [onExitLeft]. */
@Composable
fun TVSportsPage(nav: NavController, playlistId: String, focusRequester: FocusRequester, onExitLeft: () -> Unit, initialCategoryId: String?) =
    TVScreen("Sports", { nav.popBackStack() }) {
        // sortedBy on a Boolean puts false first, so the category equal to initialCategoryId
        // leads. Because the sort is stable, the other categories keep their server order; a null
        // id matches none of them.
        val channels = rememberPlaylistLoad(playlistId, initialCategoryId) { p ->
            val cats = XtreamApi.liveCategories(p).filter { it.categoryName.contains("sport", ignoreCase = true) }
                .sortedBy { it.categoryId != initialCategoryId }
            // All live streams are fetched once and then filtered per category, so channels follow
            // the category order.
            val all = XtreamApi.liveStreams(p)
            // A channel in none of the sport categories is dropped.
            withGuide(p, cats.flatMap { c -> all.filter { it.categoryId == c.categoryId } })
        }
        // Returns true only for a Left key-down, which consumes it; other keys and the Left key-up
        // fall through to normal focus handling.
        val exitLeft = Modifier.onKeyEvent { (it.key == Key.DirectionLeft && it.type == KeyEventType.KeyDown).also { left -> if (left) onExitLeft() } }
        Rows(channels, "No sports channels", exitLeft) { i, (c, _) ->
            val on = listOfNotNull(EpgService.nowPlaying(c.streamId)?.let { "Now: ${it.title}" }, EpgService.nextUp(c.streamId)?.let { "Next: ${it.title}" })
            // Only row 0 carries the requester, so requestFocus can only land there.
            Box(if (i == 0) Modifier.focusRequester(focusRequester) else Modifier) {
                // Now and Next are joined with a dot; with neither, the subtitle reads "No guide".
                SettingsCard(c.title, on.joinToString("   ·   ").ifEmpty { "No guide" }, cardIcon(Icons.Default.SportsSoccer)) { nav.navigate(play(playlistId, c)) }
            }
            // The page opens with focus on its first channel, once that row exists.
            if (i == 0) LaunchedEffect(Unit) { runCatching { focusRequester.requestFocus() } }
        }
    }
