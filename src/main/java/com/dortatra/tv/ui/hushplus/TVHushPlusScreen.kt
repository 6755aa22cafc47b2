/*
 * Lists Hush Plus titles that BackendApi returns for the user id DvrApi derives from the chosen
 * playlist. Each title is a card with its title and year. Choosing a card navigates to the player
 * with that title's own stream URL.
 */
package com.dortatra.tv.ui.hushplus

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Movie
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.dortatra.tv.AppDestinations
import com.dortatra.tv.data.BackendApi
import com.dortatra.tv.data.DvrApi
import com.dortatra.tv.ui.screens.Rows
import com.dortatra.tv.ui.screens.SettingsCard
import com.dortatra.tv.ui.screens.TVScreen
import com.dortatra.tv.ui.screens.cardIcon
import com.dortatra.tv.ui.screens.rememberPlaylistLoad

/** The backend's Hush Plus titles for this account; each plays its own stream. */
@Composable
fun TVHushPlusScreen(nav: NavController, playlistId: String) =
    TVScreen("Hush Plus", { nav.popBackStack() }) {
        // The load lambda gets the value rememberPlaylistLoad supplies for playlistId and turns it
        // into a user id for the backend query. Rows shows the given text when the list is empty.
        Rows(rememberPlaylistLoad(playlistId) { BackendApi.hushPlus(DvrApi.userIdFor(it)) }, "No Hush Plus titles") { _, t ->
            SettingsCard(t.title, "${t.year}", cardIcon(Icons.Default.Movie)) {
                nav.navigate(AppDestinations.player(playlistId, t.streamUrl, t.title, false))
            }
        }
    }
