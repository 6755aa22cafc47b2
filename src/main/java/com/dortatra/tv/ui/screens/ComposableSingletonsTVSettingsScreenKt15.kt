package com.dortatra.tv.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dortatra.tv.ui.theme.Cyan

/** Lambda 11: Dashboard icon */
internal val tvSettingsLambda11: @Composable () -> Unit = @Composable {
    Icon(
        Icons.Default.Dashboard,
        contentDescription = null,
        tint = Cyan,
        modifier = Modifier.size(24.dp)
    )
}
