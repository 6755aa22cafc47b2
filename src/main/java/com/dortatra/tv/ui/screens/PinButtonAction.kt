package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState

/** Button action for the "Set PIN" / "Set new PIN" button. With a PIN
 *  already set, the first dialog is followed by a second one before
 *  `hasPin` is set; otherwise a single dialog sets `hasPin`. */
internal class PinButtonAction(
    private val hasPin: MutableState<Boolean>,
    private val showPinDialog: MutableState<Boolean>,
    private val pinAction: MutableState<() -> Unit>,
) : () -> Unit {
    override fun invoke() {
        val wasPin   = hasPin.value
        // With a PIN set, the first confirm installs the closure that sets hasPin and reopens the
        // dialog, so two confirms are needed.
        if (wasPin) { pinAction.value = {
            showPinDialog.value = false
            pinAction.value = {
                showPinDialog.value = false
                hasPin.value = true
            }
            showPinDialog.value = true
        } } else { pinAction.value = {
            showPinDialog.value = false
            hasPin.value = true
        } }
        // pinAction is installed before the dialog opens, so the dialog's confirm always runs the
        // matching closure.
        showPinDialog.value = true
    }
}
