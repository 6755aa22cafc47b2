package com.dortatra.tv.data

import android.content.Context
import android.content.SharedPreferences

/** The app's one SharedPreferences file, shared by the small stores of this package. */
internal object Prefs {
    fun of(ctx: Context): SharedPreferences = ctx.getSharedPreferences("dortatra", Context.MODE_PRIVATE)
}
