/*
 * Renders the settings row that opens the content-requests screen for the current playlist. Its
 * remembered click handler builds a route from the playlist id and asks the NavController to
 * navigate there.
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

// TVSettingsScreen.kt:244
// "My content requests" SettingsCard. Navigates to
// `myrequests/<playlistId>`.
internal class ContentRequestsItem(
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
            // Keyed on both the controller and the id, so the route follows the current playlist.
            // For id 42, a click navigates to myrequests/42, and a new id rebuilds the callback.
            val onClick = remember(navController, id) {
                val callback = {
                    navController.navigate("myrequests/$id")
                }
                callback
            }

            SettingsCard(
                title = "My content requests",
                subtitle = "See the status of your missing-content requests",
                icon = inboxIcon,
                onClick = onClick,
            )
        }
    }
}
