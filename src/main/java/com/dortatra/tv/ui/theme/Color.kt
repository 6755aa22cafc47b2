/*
 * Theme colours: Cyan tints icons and TextSecondary marks secondary text.
 */
package com.dortatra.tv.ui.theme

import androidx.compose.ui.graphics.Color

val Cyan = Color(0xFF22D3EE)
val TextSecondary = Color(0xFF94A3B8)
