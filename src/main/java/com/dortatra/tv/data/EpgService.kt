package com.dortatra.tv.data

import java.util.concurrent.ConcurrentHashMap

/** One guide entry; times in epoch milliseconds. */
data class EpgEntry(val title: String, val startMs: Long, val stopMs: Long)

/** Short EPG per stream, fetched from the panel and kept for the session. */
object EpgService {
    private val cache = ConcurrentHashMap<Int, List<EpgEntry>>()

    suspend fun fetchShortEpg(host: String, user: String, pass: String, streamId: Int): List<EpgEntry> =
        XtreamApi.shortEpg(host, user, pass, streamId).sortedBy { it.startMs }.also { cache[streamId] = it }

    fun entries(streamId: Int): List<EpgEntry> = cache[streamId].orEmpty()

    /** The entry airing at [nowMs], or null when the guide has none. */
    fun nowPlaying(streamId: Int, nowMs: Long = System.currentTimeMillis()): EpgEntry? =
        entries(streamId).firstOrNull { nowMs >= it.startMs && nowMs < it.stopMs }

    /** The first entry starting after [nowMs], or null. */
    fun nextUp(streamId: Int, nowMs: Long = System.currentTimeMillis()): EpgEntry? =
        entries(streamId).firstOrNull { it.startMs > nowMs }
}
