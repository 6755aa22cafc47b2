/*
 * Presents one switch bound to ChannelPrefsStore's hide-unwatched flag. The stored value is read
 * into local state once, when the screen enters composition. Each toggle calls the store's setter
 * first and then updates the state, so the switch moves after the write call returns.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.dortatra.tv.data.ChannelPrefsStore
import com.dortatra.tv.ui.theme.Cyan
import com.dortatra.tv.ui.theme.TextSecondary

/** The one channel preference; Home's channel strip reads it from the store. */
@Composable
fun ChannelPreferencesScreen(nav: NavController) {
    val ctx = LocalContext.current
    // Remembered with no key, so a change made elsewhere while this screen is shown is not picked
    // up.
    var hide by remember { mutableStateOf(ChannelPrefsStore.hideUnwatched(ctx)) }
    TVScreen("Channel Preferences", { nav.popBackStack() }) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The weight gives the labels the width the switch leaves, which keeps the switch at
            // the right edge.
            Column(Modifier.weight(1f)) {
                Text("Hide unwatched channels", color = Color.White, fontSize = 17.sp)
                Text("Home's channel strip shows only channels you have watched", color = TextSecondary, fontSize = 13.sp)
            }
            Switch(hide, { ChannelPrefsStore.setHideUnwatched(ctx, it); hide = it }, colors = SwitchDefaults.colors(checkedTrackColor = Cyan))
        }
    }
}
