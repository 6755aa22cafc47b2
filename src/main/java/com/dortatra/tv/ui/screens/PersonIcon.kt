/*
 * Holds a composable lambda that draws a cyan filled person glyph, ready to pass wherever a
 * no-argument icon slot is expected.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dortatra.tv.ui.theme.Cyan

/** Lambda 2: Person icon */
internal val personIcon: @Composable () -> Unit = @Composable {
    // A null contentDescription makes accessibility services treat the icon as decorative.
    Icon(
        Icons.Default.Person,
        contentDescription = null,
        tint = Cyan,
        modifier = Modifier.size(24.dp)
    )
}
