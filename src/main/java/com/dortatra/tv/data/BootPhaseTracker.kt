package com.dortatra.tv.data

import android.content.Context
import android.os.SystemClock

/** Start-up phases with their time since the first mark, shown by Diagnostics. */
object BootPhaseTracker {
    private var startMs = -1L
    private val marks = mutableListOf<Pair<String, Long>>()

    @Synchronized
    fun mark(ctx: Context, phase: String) {
        val now = SystemClock.elapsedRealtime()
        if (startMs < 0) startMs = now
        marks += phase to now - startMs
    }

    @Synchronized
    fun phases(): List<Pair<String, Long>> = marks.toList()
}
