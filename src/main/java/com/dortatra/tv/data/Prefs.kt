package com.dortatra.tv.data

import android.content.Context
import android.content.SharedPreferences

/** The app's one SharedPreferences file, shared by the small stores of this package. */
internal object Prefs {
    fun of(ctx: Context): SharedPreferences = ctx.getSharedPreferences("dortatra", Context.MODE_PRIVATE)

    /** Adds [item] to the string set stored under [key], or takes it out when it is there. */
    fun toggle(ctx: Context, key: String, item: String) {
        val cur = of(ctx).getStringSet(key, emptySet())!!
        of(ctx).edit().putStringSet(key, if (item in cur) cur - item else cur + item).apply()
    }
}
