/*
 * Gives each screen the same frame: a full-size black column with a header row holding the Back
 * button and title, and the screen's content below it.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The header-with-Back scaffold every screen shares, as the settings screen draws it. */
@Composable
fun TVScreen(title: String, onBack: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    Column(Modifier.fillMaxSize().background(Color.Black)) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 48.dp, vertical = 28.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            BackBtn(onClick = onBack)
            Spacer(Modifier.width(16.dp))
            Text(title, color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.Black)
        }
        // Content gets the same 48dp side padding as the header, so its left edge lines up with
        // the Back button.
        Column(Modifier.padding(horizontal = 48.dp), content = content)
    }
}
