package com.dortatra.tv.data

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

/** An IPTV account: the panel's server URL and its login. Its id is the username lowercased. */
data class Playlist(val host: String, val username: String, val password: String) {
    val id: String get() = username.lowercase()
}

/** Stored playlists, kept as one JSON array in SharedPreferences. */
object PlaylistStore {
    private const val KEY = "playlists"

    fun getAll(ctx: Context): List<Playlist> {
        val arr = JSONArray(Prefs.of(ctx).getString(KEY, "[]"))
        return arr.mapObjects { Playlist(it.getString("host"), it.getString("username"), it.getString("password")) }
    }

    fun find(ctx: Context, id: String): Playlist? = getAll(ctx).firstOrNull { it.id == id }

    /** Adds [p], replacing a stored playlist with the same id. */
    fun add(ctx: Context, p: Playlist) = save(ctx, getAll(ctx).filter { it.id != p.id } + p)

    /** Replaces the playlist stored under [oldId] with [p], keeping its place. */
    fun update(ctx: Context, oldId: String, p: Playlist) =
        save(ctx, getAll(ctx).filter { it.id == oldId || it.id != p.id }.map { if (it.id == oldId) p else it })

    fun remove(ctx: Context, id: String) = save(ctx, getAll(ctx).filter { it.id != id })

    private fun save(ctx: Context, list: List<Playlist>) {
        val arr = JSONArray()
        list.forEach { arr.put(JSONObject().put("host", it.host).put("username", it.username).put("password", it.password)) }
        Prefs.of(ctx).edit().putString(KEY, arr.toString()).apply()
    }
}
