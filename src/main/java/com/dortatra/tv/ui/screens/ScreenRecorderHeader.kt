/*
 * Holds the screen recorder section header as a LazyItemScope lambda, usable directly as lazy list
 * item content.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.dortatra.tv.ui.theme.TextSecondary

/** Screen recorder section header */
internal val screenRecorderHeader: @Composable LazyItemScope.() -> Unit = @Composable {
    // Size, weight and 2.5sp letter spacing match the profile header, which keeps section labels
    // uniform.
    Text(
        "SCREEN RECORDER",
        color = TextSecondary,
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = 2.5.sp
    )
}
