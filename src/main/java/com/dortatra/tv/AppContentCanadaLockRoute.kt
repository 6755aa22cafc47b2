/*
 * Shows a full-page PIN lock tied to the first stored playlist's lowercased username, or sends the
 * user to TV_HOME when there is no such username.
 */
package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.ui.canada.CanadaLockScreen

internal class AppContentCanadaLockRoute(
    val nav: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
                val context = LocalContext.current
                // A keyless remember reads the store only on this entry's first composition, so
                // later playlist changes keep the old id.
                val targetPlaylistId = remember {
                    // An empty store or a null username both give an empty string, and a username
                    // of "Alice" becomes "alice".
                    PlaylistStore.getAll(context).firstOrNull()?.username?.lowercase().orEmpty()
                }
                if (targetPlaylistId.isEmpty()) {
                    // Navigating from an effect keyed on Unit fires once, not on every
                    // recomposition.
                    androidx.compose.runtime.LaunchedEffect(Unit) {
                        nav.navigate(AppDestinations.TV_HOME) {
                            // Inclusive popUpTo removes the old TV_HOME entry and everything above
                            // it, including this route when it sits there.
                            popUpTo(AppDestinations.TV_HOME) { inclusive = true }
                            launchSingleTop = true
                        }
                    }
                    return
                }
                // Full-page PIN lock for the first playlist's user.
                CanadaLockScreen(
                    playlistId = targetPlaylistId,
                    onClose = { AppContentCanadaClose(nav) },
                    canPop = true,
                )
    }
}
