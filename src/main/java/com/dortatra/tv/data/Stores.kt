package com.dortatra.tv.data

import android.content.Context
import androidx.compose.runtime.compositionLocalOf
import com.dortatra.tv.BuildConfig

/** True inside the lite (mate) browser: the channel preview is off there. */
val LocalIsLiteMode = compositionLocalOf { false }

/** Favourite channel ids, per playlist. */
object FavoritesStore {
    private fun key(playlistId: String?) = "favs_${playlistId.orEmpty()}"

    fun ids(ctx: Context, playlistId: String?): Set<Int> =
        Prefs.of(ctx).getStringSet(key(playlistId), emptySet())!!.mapNotNull { it.toIntOrNull() }.toSet()

    fun toggle(ctx: Context, playlistId: String?, streamId: Int) = Prefs.toggle(ctx, key(playlistId), streamId.toString())
}

/** The parental PIN and the live categories it locks. */
object PinStore {
    fun hasPin(ctx: Context) = Prefs.of(ctx).getString("pin", null) != null

    fun setPin(ctx: Context, pin: String) = Prefs.of(ctx).edit().putString("pin", pin).apply()

    fun checkPin(ctx: Context, pin: String) = Prefs.of(ctx).getString("pin", null) == pin

    /** Clears the PIN and every category lock with it. */
    fun removePin(ctx: Context) = Prefs.of(ctx).edit().remove("pin").remove("locked").apply()

    fun lockedCategoryIds(ctx: Context): Set<String> = Prefs.of(ctx).getStringSet("locked", emptySet())!!.toSet()

    fun toggleLock(ctx: Context, categoryId: String) = Prefs.toggle(ctx, "locked", categoryId)
}

/** Whether Home shows "Continue watching" and the player resumes at the saved position. */
object AutoResumeStore {
    fun isEnabled(ctx: Context) = Prefs.of(ctx).getBoolean("auto_resume", false)
    fun setEnabled(ctx: Context, on: Boolean) = Prefs.of(ctx).edit().putBoolean("auto_resume", on).apply()
}

/** Channel Preferences: hide channels never watched from Home's channel strip. */
object ChannelPrefsStore {
    fun hideUnwatched(ctx: Context) = Prefs.of(ctx).getBoolean("hide_unwatched", false)
    fun setHideUnwatched(ctx: Context, on: Boolean) = Prefs.of(ctx).edit().putBoolean("hide_unwatched", on).apply()
}

/** The playlist menu's layout: "topbar" (default) or "sidebar". */
object LayoutPrefsStore {
    fun mode(ctx: Context): String = Prefs.of(ctx).getString("layout_mode", "topbar")!!
    fun setMode(ctx: Context, mode: String) = Prefs.of(ctx).edit().putString("layout_mode", mode).apply()

    /** The mate flavour has one fixed layout. */
    fun isLayoutSwitchAllowed() = BuildConfig.FLAVOR != "mate"
}

/** A saved order of ids per playlist, with the ids the user hid (Home Screen Layout, Categories). */
class OrderStore(private val name: String) {
    /** [ids] in the saved order; ids never saved keep their place after the saved ones. */
    fun ordered(ctx: Context, playlistId: String, ids: List<String>): List<String> {
        val saved = order(ctx, playlistId)
        return ids.sortedBy { saved.indexOf(it).let { i -> if (i < 0) Int.MAX_VALUE else i } }
    }

    fun order(ctx: Context, playlistId: String): List<String> =
        Prefs.of(ctx).getString("${name}_order_$playlistId", "")!!.split('\n').filter { it.isNotEmpty() }

    fun setOrder(ctx: Context, playlistId: String, ids: List<String>) =
        Prefs.of(ctx).edit().putString("${name}_order_$playlistId", ids.joinToString("\n")).apply()

    fun hidden(ctx: Context, playlistId: String): Set<String> =
        Prefs.of(ctx).getStringSet("${name}_hidden_$playlistId", emptySet())!!.toSet()

    fun toggleHidden(ctx: Context, playlistId: String, id: String) = Prefs.toggle(ctx, "${name}_hidden_$playlistId", id)

    companion object {
        /** Playlist menu sections (Home Screen Layout). */
        val sections = OrderStore("sections")
        /** Live TV categories (Categories). */
        val categories = OrderStore("categories")
    }
}
