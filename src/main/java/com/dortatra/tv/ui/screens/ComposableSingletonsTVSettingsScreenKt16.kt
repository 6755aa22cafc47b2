package com.dortatra.tv.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Inbox
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dortatra.tv.ui.theme.Cyan

/** Lambda 14: Inbox icon */
internal val tvSettingsLambda14: @Composable () -> Unit = @Composable {
    Icon(
        Icons.Default.Inbox,
        contentDescription = null,
        tint = Cyan,
        modifier = Modifier.size(24.dp)
    )
}
