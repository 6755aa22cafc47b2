/*
 * Provides a lazy list item that only inserts a fixed vertical gap between sections.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Spacer item */
internal val sectionSpacer: @Composable LazyItemScope.() -> Unit = @Composable {
    // With no width modifier, the spacer takes zero width.
    Spacer(Modifier.height(12.dp))
}
