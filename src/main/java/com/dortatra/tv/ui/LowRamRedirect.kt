package com.dortatra.tv.ui

import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Sends low-RAM devices to the Lite app unless the user chose to continue with this one. */
object LowRamRedirect {
    private const val LITE_PACKAGE = "com.dortatra.tv.lite"
    private const val PREFS = "low_ram"

    fun shouldRedirect(ctx: Context): Boolean {
        val am = ctx.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        return am.isLowRamDevice && !ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("dismissed", false)
    }

    fun markDismissed(ctx: Context) =
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("dismissed", true).apply()

    /** Opens the Lite app's store page; the web page when no store app is installed. */
    fun launchLiteInstall(ctx: Context) {
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$LITE_PACKAGE")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            ctx.startActivity(market)
        } catch (e: ActivityNotFoundException) {
            ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$LITE_PACKAGE"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
