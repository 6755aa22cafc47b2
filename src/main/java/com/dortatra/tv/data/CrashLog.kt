package com.dortatra.tv.data

import android.content.Context
import java.io.File

/** The last crash, written by the uncaught-exception handler that the app's start installs. */
object CrashLog {
    fun file(ctx: Context) = File(ctx.filesDir, "crash.log")

    fun read(ctx: Context): String? = file(ctx).takeIf { it.exists() }?.readText()

    fun install(ctx: Context) {
        val app = ctx.applicationContext
        val current = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(Handler(app, (current as? Handler)?.previous ?: current))
    }

    private class Handler(val ctx: Context, val previous: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(t: Thread, e: Throwable) {
            runCatching { file(ctx).writeText("Thread: ${t.name}\nTime: ${System.currentTimeMillis()}\n${e.stackTraceToString()}") }
            previous?.uncaughtException(t, e)
        }
    }
}
