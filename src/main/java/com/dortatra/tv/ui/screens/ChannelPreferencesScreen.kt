package com.dortatra.tv.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.dortatra.tv.data.ChannelPrefsStore
import com.dortatra.tv.ui.theme.Cyan
import com.dortatra.tv.ui.theme.TextSecondary

/** The one channel preference; Home's channel strip reads it from the store. */
@Composable
fun ChannelPreferencesScreen(nav: NavController) {
    val ctx = LocalContext.current
    var hide by remember { mutableStateOf(ChannelPrefsStore.hideUnwatched(ctx)) }
    TVScreen("Channel Preferences", { nav.popBackStack() }) {
        Row(
            Modifier.fillMaxWidth().background(Color.White.copy(0.06f), RoundedCornerShape(12.dp))
                .padding(horizontal = 20.dp, vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(Modifier.weight(1f)) {
                Text("Hide unwatched channels", color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                Text("Home's channel strip shows only channels you have watched", color = TextSecondary, fontSize = 13.sp)
            }
            // Written first, so the switch only shows what the store holds.
            Switch(
                checked = hide,
                onCheckedChange = { ChannelPrefsStore.setHideUnwatched(ctx, it); hide = it },
                colors = SwitchDefaults.colors(checkedTrackColor = Cyan, checkedThumbColor = Color.White)
            )
        }
    }
}
