package com.dortatra.tv.data

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

/** One thing the player played, with where it stopped. */
data class HistoryEntry(
    val playlistId: String,
    val title: String,
    val streamUrl: String,
    val isLive: Boolean,
    val positionMs: Long,
    val durationMs: Long,
    val watchedAt: Long,
)

/** What the player played, newest first; feeds View History and Continue watching. */
object WatchHistory {
    private const val KEY = "history"
    private const val MAX = 100

    fun all(ctx: Context): List<HistoryEntry> {
        val arr = JSONArray(Prefs.of(ctx).getString(KEY, "[]"))
        return arr.mapObjects {
            it.run {
                HistoryEntry(getString("playlistId"), getString("title"), getString("url"), getBoolean("live"),
                    getLong("pos"), getLong("dur"), getLong("at"))
            }
        }.sortedByDescending { it.watchedAt }
    }

    /** Records [e], replacing the earlier entry of the same stream. */
    fun record(ctx: Context, e: HistoryEntry) = save(ctx, listOf(e) + all(ctx).filter { it.streamUrl != e.streamUrl })

    fun remove(ctx: Context, streamUrl: String) = save(ctx, all(ctx).filter { it.streamUrl != streamUrl })

    fun positionFor(ctx: Context, streamUrl: String): Long = all(ctx).firstOrNull { it.streamUrl == streamUrl }?.positionMs ?: 0L

    /** Movies, episodes and recordings stopped part-way (live channels have no position). */
    fun continueWatching(ctx: Context): List<HistoryEntry> =
        all(ctx).filter { !it.isLive && it.positionMs > 0 && (it.durationMs <= 0 || it.positionMs < it.durationMs * 95 / 100) }

    private fun save(ctx: Context, list: List<HistoryEntry>) {
        val arr = JSONArray()
        list.take(MAX).forEach {
            arr.put(JSONObject().put("playlistId", it.playlistId).put("title", it.title).put("url", it.streamUrl)
                .put("live", it.isLive).put("pos", it.positionMs).put("dur", it.durationMs).put("at", it.watchedAt))
        }
        Prefs.of(ctx).edit().putString(KEY, arr.toString()).apply()
    }
}
