/*
 * Holds a header composable typed with a LazyItemScope receiver, so it fits directly as the
 * content of a lazy list item.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.dortatra.tv.ui.theme.TextSecondary

/** Lambda 1: Profile section header */
internal val profileSectionHeader: @Composable LazyItemScope.() -> Unit = @Composable {
    // Small uppercase text with 2.5sp letter spacing, the same styling as the screen recorder
    // header.
    Text(
        "PROFILE",
        color = TextSecondary,
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = 2.5.sp
    )
}
