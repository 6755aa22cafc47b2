/*
 * Makes a modifier act on both a pointer click and a remote's confirm keys.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type

/** Click, plus Enter / D-pad centre from a remote. */
fun Modifier.clickableWithEnter(onClick: () -> Unit): Modifier = onKeyEvent {
    // Returns true on both key down and key up of these keys, so both are consumed, while onClick
    // runs once, on release.
    val enter = it.key == Key.Enter || it.key == Key.DirectionCenter || it.key == Key.NumPadEnter
    if (enter && it.type == KeyEventType.KeyUp) onClick()
    enter
}.clickable(onClick = onClick)
