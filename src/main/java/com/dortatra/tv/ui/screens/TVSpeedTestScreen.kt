/*
 * Runs a download speed test against the backend and shows the result as lines of text, the first
 * one large.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Speed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.dortatra.tv.data.BackendApi
import kotlinx.coroutines.launch

/** Streaming tiers and the Mbps each needs. */
private val speedTiers = listOf("SD" to 3.0, "HD" to 8.0, "Full HD" to 15.0, "4K" to 25.0)

/** Times a download from the backend and shows the speed and the tiers it is good for. */
@Composable
fun TVSpeedTestScreen(nav: NavController) {
    val scope = rememberCoroutineScope()
    var lines by remember { mutableStateOf(emptyList<String>()) }
    TVScreen("Speed Test", { nav.popBackStack() }) {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            SettingsCard("Start", "Downloads 5 MB from the server", cardIcon(Icons.Default.Speed)) {
                // Set before the launch, so "Testing…" shows at once as the large first line.
                lines = listOf("Testing…")
                scope.launch {
                    lines = try {
                        val (bytes, ms) = BackendApi.speedTest(5_000_000)
                        // bytes × 8 gives bits; divided by ms that is kilobits per second, and
                        // divided by 1000 it is Mbps. For example, 5,000,000 bytes in 4,000 ms
                        // gives 10.0 Mbps.
                        val speed = bytes * 8.0 / ms / 1000
                        // Keeps the tiers whose need the speed meets. At 10.0 Mbps that is SD and
                        // HD, but not Full HD or 4K.
                        val met = speedTiers.filter { speed >= it.second }.map { it.first }
                        listOf("%.1f Mbps".format(speed), "$bytes bytes in $ms ms",
                            if (met.isEmpty()) "Too slow for SD (3 Mbps)" else "Good for: ${met.joinToString()}")
                    } catch (e: Exception) {
                        // Any exception from the test replaces all the lines with its message.
                        listOf("Speed test failed: ${e.message}")
                    }
                }
            }
            // The first line, the speed or the status, is drawn at 28sp; the rest at 15sp.
            lines.forEachIndexed { i, s -> Text(s, color = Color.White, fontSize = if (i == 0) 28.sp else 15.sp) }
        }
    }
}
