/*
 * Callback that, when invoked, sets the shared phase state to "reminder".
 */
package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState

internal class TvChannelReminderAction(
    private val phase: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        phase.value = "reminder"
    }
}
