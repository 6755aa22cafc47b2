package com.dortatra.tv.data

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** The backend's cloud DVR. */
object DvrApi {
    data class Recording(
        val rec_id: String,
        val title: String,
        val program: String,
        val url: String,
        val startMs: Long,
        val endMs: Long,
        val status: String,
    )

    sealed class RecordNowResult {
        data class Success(val recording: Recording) : RecordNowResult()
        data class Error(val message: String) : RecordNowResult()
    }

    /** The backend's user for a playlist: its id, the username lowercased. */
    fun userIdFor(p: Playlist): String = p.id

    private fun parse(o: JSONObject) = Recording(o.getString("rec_id"), o.getString("title"), o.optString("program"),
        o.optString("url"), o.optLong("start"), o.optLong("end"), o.optString("status"))

    /** Records [url] until [endSec] (unix seconds); the server's refusal comes back as its message. */
    suspend fun recordNow(uid: String, url: String, channel: String, program: String, endSec: Long): RecordNowResult = try {
        val body = JSONObject().put("user", uid).put("url", url).put("channel", channel).put("program", program).put("end", endSec)
        RecordNowResult.Success(parse(JSONObject(Http.post("${Backend.url()}/api/dvr/record", body)).getJSONObject("rec")))
    } catch (e: Exception) {
        RecordNowResult.Error(e.message ?: "Recording failed")
    }

    suspend fun delete(uid: String, recId: String): Boolean =
        runCatching { Http.delete("${Backend.url()}/api/dvr/recordings/${Http.enc(recId)}?user=${Http.enc(uid)}") }.isSuccess

    suspend fun recordings(uid: String): List<Recording> =
        Http.getList("${Backend.url()}/api/dvr/recordings?user=${Http.enc(uid)}", ::parse)

    /** The recording of [channel] still running for [uid], or null. */
    suspend fun activeRecording(uid: String, channel: String): Recording? =
        runCatching { recordings(uid) }.getOrDefault(emptyList()).firstOrNull { it.title == channel && it.status == "recording" }

    /** Titles of the recordings of [uid] that ended after [sinceMs]. */
    suspend fun finishedSince(uid: String, sinceMs: Long): List<String> =
        Http.getList("${Backend.url()}/api/dvr/events?user=${Http.enc(uid)}&since=$sinceMs") { it.getString("title") }
}

/** Polls the backend and shows a Toast when one of the stored accounts' recordings finishes. */
object DvrEventPoller {
    private const val INTERVAL_MS = 30_000L
    private var job: Job? = null
    private var since = 0L

    /** (Re)starts polling; what ended since the first start is still reported. */
    fun start(ctx: Context) {
        val app = ctx.applicationContext
        Backend.init(app)
        if (since == 0L) since = System.currentTimeMillis()
        job?.cancel()
        job = CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
            while (true) {
                delay(INTERVAL_MS)
                since = pollOnce(app, since)
            }
        }
    }

    /** One poll: toasts what finished after [sinceMs]; returns the time to poll from next. */
    suspend fun pollOnce(ctx: Context, sinceMs: Long): Long {
        val now = System.currentTimeMillis()
        val titles = PlaylistStore.getAll(ctx).flatMap { p ->
            runCatching { DvrApi.finishedSince(DvrApi.userIdFor(p), sinceMs) }.getOrDefault(emptyList())
        }
        withContext(Dispatchers.Main) {
            titles.forEach { Toast.makeText(ctx, "Recording finished: $it", Toast.LENGTH_LONG).show() }
        }
        return now
    }
}
