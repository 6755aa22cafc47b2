/*
 * Renders the settings row that opens the recordings screen for the current playlist. Its
 * remembered click handler builds the route from the playlist id and hands it to the
 * NavController.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.remember
import androidx.navigation.NavController

// TVSettingsScreen.kt:252
// "My recordings" SettingsCard. Navigates to `recordings/<playlistId>`.
internal class RecordingsItem(
    private val nav: NavController,
    private val playlistId: String,
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(
        item: LazyItemScope,
    ) {
        with(item) {
            val navController = nav
            val id = playlistId
            // Keyed on the controller and the id, so the callback follows the current playlist.
            // For id 7, a click navigates to recordings/7.
            val onClick = remember(navController, id) {
                val callback = {
                    navController.navigate("recordings/$id")
                }
                callback
            }

            SettingsCard(
                title = "My recordings",
                subtitle = "Cloud DVR — Live TV captures, 20 hours per profile",
                icon = videocamIcon,
                onClick = onClick,
            )
        }
    }
}
