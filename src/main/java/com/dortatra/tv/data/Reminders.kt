package com.dortatra.tv.data

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

/** Programme reminders: a Toast names the programme when it starts. */
object Reminders {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    fun schedule(ctx: Context, channel: String, entry: EpgEntry) {
        val app = ctx.applicationContext
        val delay = (entry.startMs - System.currentTimeMillis()).coerceAtLeast(0)
        handler.postDelayed({
            Toast.makeText(app, "Starting now on $channel: ${entry.title}", Toast.LENGTH_LONG).show()
        }, delay)
    }
}
