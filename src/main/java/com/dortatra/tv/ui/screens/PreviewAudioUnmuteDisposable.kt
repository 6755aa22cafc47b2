/*
 * Compose effect cleanup that cancels the scope's Job on disposal.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class PreviewAudioUnmuteDisposable(
    private val previewAudioUnmuteJob: CoroutineScope,
) : DisposableEffectResult {
    override fun dispose() {
        // A scope without a Job in its context is left untouched.
        previewAudioUnmuteJob.coroutineContext[Job]?.cancel()
    }
}
