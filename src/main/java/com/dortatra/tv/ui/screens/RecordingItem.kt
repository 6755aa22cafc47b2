package com.dortatra.tv.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.filled.FiberManualRecord
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp
import com.dortatra.tv.MainActivity
import com.dortatra.tv.demo.DemoController

/** Lazy item builder for the demo "Start screen recording" toggle card. */
internal class RecordingItem(
    private val ctx: Context,
    private val demoPhaseLive: State<DemoController.Phase>,
    private val demoUploadStatus: State<String?>,
    private val demoLastClip: State<String?>,
) {
    @Composable
    fun LazyItemScope.invoke() {
        // Reading these State values here subscribes the card to them, so it recomposes when a
        // phase, status or clip changes.
        val phase = demoPhaseLive.value
        // Any phase other than Idle counts as recording, so the card becomes the stop button.
        val recording = phase != DemoController.Phase.Idle
        val status = demoUploadStatus.value
        val lastClip = demoLastClip.value
        // Priority: an active recording beats upload status, which beats the last clip, which
        // beats the default spec line.
        val sub = when {
            recording -> "Recording in progress (${phase.name.lowercase()}) — tap to stop + save"
            status != null -> status
            // Only the part after the last '/' is shown; a value without '/' is shown whole.
            lastClip != null -> "Last clip saved: ${lastClip.substringAfterLast('/')}"
            else -> "1080p · 30 fps · 8 Mbps · video only · auto-uploads to admin"
        }
        // Start works only when ctx is a MainActivity; from any other context the tap does
        // nothing.
        SettingsCard(
            title = if (recording) "Stop recording" else "Start screen recording",
            subtitle = sub,
            icon = {
                androidx.compose.material3.Icon(androidx.compose.material.icons.Icons.Default.FiberManualRecord, null,
                    androidx.compose.ui.Modifier.size(24.dp),
                    tint = if (recording) androidx.compose.ui.graphics.Color(0xFFEF4444) else com.dortatra.tv.ui.theme.Cyan)
            },
            onClick = {
                if (recording) DemoController.stopRecording(ctx.applicationContext)
                else (ctx as? MainActivity)?.requestDemoRecordingPermission()
            },
        )
    }
}
