/*
 * A dialog with two radio rows for the menu layout. Tapping a row reports its mode key through
 * onSelect, and the only button, Cancel, dismisses. When allowSwitching is false, both rows are
 * still shown but are disabled.
 */
package com.dortatra.tv.ui.screens.home

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/** Picks the menu layout, "topbar" or "sidebar"; [currentMode] is marked, any but "sidebar" as the Top Bar. */
@Composable
fun LayoutChooserDialog(
    currentMode: String,
    allowSwitching: Boolean,
    onSelect: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // Normalises the mode so exactly one row is marked; for example, "grid" marks Top Bar.
    val current = if (currentMode == "sidebar") "sidebar" else "topbar"
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Menu layout") },
        text = {
            Column {
                // onSelect receives the key ("topbar" or "sidebar"), not the label.
                listOf("topbar" to "Top Bar", "sidebar" to "Left Sidebar").forEach { (mode, label) ->
                    Row(
                        Modifier.fillMaxWidth().selectable(mode == current, allowSwitching) { onSelect(mode) },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // onClick is null because the row handles the tap; the button only
                        // reflects the state.
                        RadioButton(mode == current, null, enabled = allowSwitching)
                        Text(label)
                    }
                }
            }
        },
        confirmButton = { TextButton(onDismiss) { Text("Cancel") } },
    )
}
