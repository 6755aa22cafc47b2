package com.dortatra.tv.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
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
        Column(Modifier.weight(1f)) {
            Text(title, color = if (dim) TextSecondary else Color.White, fontSize = 15.sp)
            subtitle?.let { Text(it, color = TextSecondary, fontSize = 12.sp) }
        }
        actions.forEach { (label, onClick) -> ActionText(label, onClick) }
    }
}

@Composable
private fun ActionText(label: String, onClick: () -> Unit) {
    var focused by remember { mutableStateOf(false) }
    Text(
        label, color = Cyan, fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
        modifier = Modifier.padding(start = 8.dp)
            .border(if (focused) 2.dp else 0.dp, if (focused) Cyan else Color.Transparent, RoundedCornerShape(6.dp))
            .onFocusChanged { focused = it.isFocused }
            .clickableWithEnter(onClick)
            .padding(horizontal = 10.dp, vertical = 6.dp)
    )
}

/** The list with item [i] moved by [by] places; at either end it stays as it is. */
internal fun <T> List<T>.moved(i: Int, by: Int): List<T> =
    if (i + by !in indices) this else toMutableList().apply { add(i + by, removeAt(i)) }

/** "Move up" / "Move down" for row [i], handing the new order to [save]. */
internal fun <T> moveActions(list: List<T>, i: Int, save: (List<T>) -> Unit): List<Pair<String, () -> Unit>> =
    listOf("Move up" to { save(list.moved(i, -1)) }, "Move down" to { save(list.moved(i, 1)) })
