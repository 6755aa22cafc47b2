package com.dortatra.tv.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Speed
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.dortatra.tv.ui.theme.Cyan

/** Lazy item builder for the "Speed test" card. */
internal class SpeedTestItem(
    private val nav: NavController,
) {
    @Composable
    fun LazyItemScope.invoke() {
        // The route string must match a destination in the nav graph, or NavController.navigate
        // throws at tap time.
        SettingsCard(
            title = "Speed test", subtitle = "Check your network against the streaming tiers",
            icon = {
                Icon(Icons.Default.Speed, null, Modifier.size(24.dp), tint = Cyan)
            },
            onClick = { nav.navigate("speedtest") },
        )
    }
}
