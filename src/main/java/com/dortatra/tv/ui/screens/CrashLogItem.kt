package com.dortatra.tv.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BugReport
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.dortatra.tv.ui.theme.Cyan

/** Lazy item builder for the "View / send crash log" card. */
internal class CrashLogItem(
    private val nav: NavController,
) {
    @Composable
    fun LazyItemScope.invoke() {
        // Tapping goes to the "diag" route, which must exist in the nav graph, since
        // NavController.navigate throws for an unknown route.
        SettingsCard(
            title = "View / send crash log",
            subtitle = "Share a crash report if the app force-closes",
            icon = {
                Icon(Icons.Default.BugReport, null, Modifier.size(24.dp), tint = Cyan)
            },
            onClick = { nav.navigate("diag") },
        )
    }
}
