/*
 * PIN entry dialog with two modes. In Verify, OK passes the typed text to the caller's verify
 * check and confirms only when it returns true. In SetNew, the entry must be exactly four digits
 * and is asked for twice: the first valid entry is held and the field cleared. A matching second
 * entry confirms, and a mismatch starts over. Typing clears any error shown.
 */
package com.dortatra.tv.ui.player

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation

enum class PinMode { Verify, SetNew }

/** Verify checks the entry with [verify] and stays open when wrong; SetNew takes four digits typed twice. */
@Composable
fun PinDialog(
    mode: PinMode,
    title: String = if (mode == PinMode.SetNew) "Choose a 4-digit PIN" else "Enter your PIN",
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
    verify: (String) -> Boolean = { true },
) {
    var pin by remember { mutableStateOf("") }
    // Holds the first SetNew entry; while it is non-null the title changes to "Confirm the PIN".
    var first by remember { mutableStateOf<String?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(if (first != null) "Confirm the PIN" else title) },
        text = {
            Column {
                OutlinedTextField(
                    pin, { pin = it; error = null }, Modifier.testTag("pin"), singleLine = true,
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                )
                error?.let { Text(it, color = Color(0xFFEF4444)) }
            }
        },
        confirmButton = {
            TextButton({
                // Verify is tested first, so the four-digit rule applies only to SetNew. Example
                // in SetNew: "12a4" gives an error; "1234" is held; "1243" then resets with "PINs
                // don't match"; "1234" twice confirms with "1234".
                when {
                    // Verify applies no format check: any text, even empty, goes to verify, whose
                    // default accepts everything.
                    mode == PinMode.Verify -> if (verify(pin)) onConfirm(pin) else error = "Wrong PIN"
                    !pin.matches(Regex("[0-9]{4}")) -> error = "PIN must be 4 digits"
                    first == null -> { first = pin; pin = "" }
                    first != pin -> { first = null; pin = ""; error = "PINs don't match" }
                    else -> onConfirm(pin)
                }
            }) { Text("OK") }
        },
        dismissButton = { TextButton(onDismiss) { Text("Cancel") } },
    )
}
