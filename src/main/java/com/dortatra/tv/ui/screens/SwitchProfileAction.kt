package com.dortatra.tv.ui.screens

import android.content.Context
import androidx.navigation.NavController
import com.dortatra.tv.data.ActiveProfile
import com.dortatra.tv.data.Playlist

/** Switch Profile tap: leaves the active profile and opens the picker in place of any earlier one. */
internal class SwitchProfileAction(
    private val ctx: Context,
    private val playlist: Playlist,
    private val nav: NavController,
) : () -> Unit {
    override fun invoke() {
        ActiveProfile.clear(playlist.username)
        nav.navigate(Route.PROFILE_PICKER) { popUpTo(Route.PROFILE_PICKER) { inclusive = true } }
    }
}
