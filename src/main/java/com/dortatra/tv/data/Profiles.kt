package com.dortatra.tv.data

import android.content.Context

data class Profile(val name: String)

/** Who is watching in this session, and on which account; asked again after each start. */
object ActiveProfile {
    private var account: String? = null
    private var profile: Profile? = null

    fun isActive() = profile != null
    fun get(): Profile? = profile
    fun account(): String? = account

    fun set(account: String, p: Profile) {
        this.account = account
        profile = p
    }

    /** Drops the profile; the account stays (or becomes [account]) as the one the picker asks for. */
    fun clear(account: String? = this.account) {
        this.account = account
        profile = null
    }
}

/** Profile names stored per account (the playlist's username). */
object ProfileStore {
    private fun key(account: String) = "profiles_${account.lowercase()}"

    fun list(ctx: Context, account: String): List<Profile> =
        Prefs.of(ctx).getString(key(account), "")!!.split('\n').filter { it.isNotEmpty() }.map { Profile(it) }

    fun add(ctx: Context, account: String, name: String) = save(ctx, account, list(ctx, account).map { it.name } + name)

    fun rename(ctx: Context, account: String, old: String, new: String) =
        save(ctx, account, list(ctx, account).map { if (it.name == old) new else it.name })

    private fun save(ctx: Context, account: String, names: List<String>) =
        Prefs.of(ctx).edit().putString(key(account), names.distinct().joinToString("\n")).apply()
}
