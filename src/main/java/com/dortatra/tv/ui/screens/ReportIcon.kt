/*
 * Holds a composable lambda that draws a cyan filled report glyph at 24dp, for any no-argument
 * icon slot.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Report
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dortatra.tv.ui.theme.Cyan

/** Lambda 19: Report icon */
internal val reportIcon: @Composable () -> Unit = @Composable {
    // A null contentDescription leaves the icon decorative, so screen readers skip it.
    Icon(
        Icons.Default.Report,
        contentDescription = null,
        tint = Cyan,
        modifier = Modifier.size(24.dp)
    )
}
