/*
 * Lays out reorderable settings rows: ActionRow draws a tinted rounded bar with a title column and
 * a text button for each action, and moveActions builds the two move buttons that callers add to
 * that action list. A move action copies the list, shifts one element and passes the copy to save,
 * so saving and redrawing are up to the caller. For example, moving index 1 of [a, b, c] up
 * removes b and inserts it at 0, which saves [b, a, c]. Moving index 0 up targets -1, which is
 * outside the indices, so nothing is saved.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortatra.tv.ui.theme.Cyan
import com.dortatra.tv.ui.theme.TextSecondary

/** A settings-destination row: a title, an optional subtitle and small text actions on the right. */
@Composable
internal fun ActionRow(title: String, subtitle: String?, actions: List<Pair<String, () -> Unit>>, dim: Boolean = false) {
    Row(
        Modifier.fillMaxWidth().background(Color(0x06FFFFFF), RoundedCornerShape(10.dp))
            .padding(horizontal = 18.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight gives the text column all the width the buttons leave, which pushes the
        // buttons to the right edge.
        Column(Modifier.weight(1f)) {
            Text(title, color = if (dim) TextSecondary else Color.White, fontSize = 15.sp)
            subtitle?.let { Text(it, color = TextSecondary, fontSize = 12.sp) }
        }
        // Each pair's label becomes the button text, and its lambda is used as the click handler
        // unchanged.
        actions.forEach { (label, onClick) -> TextButton(onClick) { Text(label, color = Cyan, fontSize = 13.sp) } }
    }
}

/** "Move up" / "Move down" for row [i], handing the new order to [save]; at either end the row stays. */
internal fun <T> moveActions(list: List<T>, i: Int, save: (List<T>) -> Unit): List<Pair<String, () -> Unit>> =
    listOf("Move up" to -1, "Move down" to 1).map { (label, by) ->
        label to { if (i + by in list.indices) save(list.toMutableList().apply { add(i + by, removeAt(i)) }) }
    }
