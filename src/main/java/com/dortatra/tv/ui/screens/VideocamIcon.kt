/*
 * One shared videocam icon as a composable lambda, sized 24 dp and tinted Cyan, with a null
 * contentDescription so it is treated as decorative.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dortatra.tv.ui.theme.Cyan

internal val videocamIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Videocam, null, Modifier.size(24.dp), tint = Cyan)
}
