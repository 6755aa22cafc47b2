// Stand-in for the IPTV panel (Xtream-style player_api.php and /live, /movie streams) and for the app's
// backend (/api/...), served on 127.0.0.1 only. The tests and the README's start command use it instead of
// real servers. Every answer is computed from the data files (stubs/data/panel.json, backend.json), the
// clock, and what was sent to it: DVR recordings and title requests are kept in memory until reset/stop.
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.concurrent.Executors

object StandIn {
    private class Reply(val code: Int, val type: String, val length: Long, val write: (OutputStream) -> Unit)
    private class Fail(val code: Int, message: String) : Exception(message)

    private const val DAY_MS = 86_400_000L
    private const val QUOTA_SEC = 20 * 3600L
    private const val SPEEDTEST_CAP = 50_000_000L

    private var server: HttpServer? = null
    @Volatile private var baseUrl = ""
    @Volatile private var panel = JSONObject()
    @Volatile private var backend = JSONObject()

    private val lock = Any()
    private val recordings = mutableListOf<JSONObject>()
    private val requests = mutableListOf<JSONObject>()
    private var nextRec = 1
    private var nextReq = 1

    @Synchronized
    fun start(dataDir: File = File("stubs/data"), port: Int = 0): String {
        if (server != null) return baseUrl
        panel = JSONObject(File(dataDir, "panel.json").readText())
        backend = JSONObject(File(dataDir, "backend.json").readText())
        reset()
        val pool = Executors.newFixedThreadPool(4) { r -> Thread(r, "stand-in").apply { isDaemon = true } }
        val s = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
        s.executor = pool
        s.createContext("/") { handle(it) }
        s.start()
        server = s
        baseUrl = "http://127.0.0.1:${s.address.port}"
        return baseUrl
    }

    fun reset() {
        synchronized(lock) {
            recordings.clear()
            requests.clear()
            nextRec = 1
            nextReq = 1
        }
    }

    private fun handle(ex: HttpExchange) {
        val reply = try {
            route(ex)
        } catch (e: Fail) {
            json(e.code, JSONObject().put("error", e.message))
        } catch (e: Exception) {
            json(500, JSONObject().put("error", e.toString()))
        }
        try {
            ex.responseHeaders.set("Content-Type", reply.type)
            ex.sendResponseHeaders(reply.code, if (reply.length == 0L) -1 else reply.length)
            if (reply.length > 0) ex.responseBody.use(reply.write)
        } catch (_: java.io.IOException) {
        } finally {
            ex.close()
        }
    }

    private fun route(ex: HttpExchange): Reply {
        val path = ex.requestURI.path
        val seg = path.trim('/').split('/')
        val q = query(ex.requestURI.rawQuery)
        val get = ex.requestMethod == "GET"
        return when {
            get && path == "/player_api.php" -> playerApi(q)
            get && seg.size == 4 && (seg[0] == "live" || seg[0] == "movie") -> media(seg)
            get && path == "/api/dvr/recordings" -> ok(JSONArray(userRecordings(q["user"]).map(::recView)))
            ex.requestMethod == "POST" && path == "/api/dvr/record" -> record(body(ex))
            ex.requestMethod == "DELETE" && seg.size == 4 && path.startsWith("/api/dvr/recordings/") ->
                deleteRecording(seg[3], q["user"])
            get && path == "/api/dvr/events" -> events(q["user"], q["since"]?.toLongOrNull() ?: 0L)
            ex.requestMethod == "POST" && path == "/api/requests" -> addRequest(body(ex))
            get && path == "/api/requests" -> ok(JSONArray(synchronized(lock) {
                requests.filter { it.getString("user") == q["user"] }.sortedByDescending { it.getString("id").toInt() }
            }))
            get && seg.size == 3 && path.startsWith("/api/requests/") ->
                ok(synchronized(lock) { requests.firstOrNull { it.getString("id") == seg[2] } } ?: throw Fail(404, "Request not found"))
            get && path == "/api/collections" -> ok(backend.getJSONArray("collections"))
            get && path == "/api/themes" -> ok(backend.getJSONArray("themes"))
            get && path == "/api/people" -> ok(JSONArray(backend.getJSONArray("people").objs()
                .filter { it.getString("name").contains(q["q"].orEmpty(), ignoreCase = true) }
                .map { JSONObject().put("id", it.get("id")).put("name", it.getString("name")) }))
            get && seg.size == 4 && path.startsWith("/api/people/") && seg[3] == "credits" ->
                ok(backend.getJSONArray("people").objs().firstOrNull { it.get("id").toString() == seg[2] }
                    ?.getJSONArray("credits") ?: throw Fail(404, "Person not found"))
            get && path == "/api/hushplus" -> hushplus(q["user"].orEmpty())
            get && path == "/api/speedtest" -> speedtest(q["bytes"])
            get && seg.size == 3 && path.startsWith("/api/trailers/") -> trailer(seg[2])
            else -> throw Fail(404, "Not found")
        }
    }

    // ---- panel ----

    private val authFailed get() = JSONObject().put("user_info", JSONObject().put("auth", 0))

    private fun account(user: String?, pass: String?) =
        panel.getJSONArray("users").objs().firstOrNull { it.getString("username") == user && it.getString("password") == pass }

    private fun playerApi(q: Map<String, String>): Reply {
        account(q["username"], q["password"]) ?: return json(401, authFailed)
        val category = q["category_id"]?.takeIf { it.isNotEmpty() }
        return when (q["action"].orEmpty()) {
            "get_live_categories" -> ok(categories("live_categories"))
            "get_live_streams" -> ok(streams("live_streams", category) { s ->
                put("stream_type", "live").put("epg_channel_id", s.optString("epg_channel_id"))
            })
            "get_vod_streams" -> ok(streams("vod_streams", category) { s ->
                put("stream_type", "movie").put("year", s.get("year").toString()).put("tmdb", s.get("tmdb").toString())
                    .put("youtube_trailer", s.optString("youtube_trailer"))
                    .put("container_extension", s.optString("container_extension", "mp4"))
            })
            "get_short_epg" -> ok(JSONObject().put("epg_listings", shortEpg(q["stream_id"].orEmpty(), q["limit"])))
            else -> throw Fail(400, "Unknown action")
        }
    }

    private fun categories(key: String) = JSONArray(panel.getJSONArray(key).objs().map {
        JSONObject().put("category_id", it.getString("category_id")).put("category_name", it.getString("category_name"))
            .put("parent_id", it.optInt("parent_id", 0))
    })

    private fun streams(key: String, category: String?, extra: JSONObject.(JSONObject) -> JSONObject) =
        JSONArray(panel.getJSONArray(key).objs().withIndex()
            .filter { category == null || it.value.getString("category_id") == category }
            .map { (i, s) ->
                JSONObject().put("num", i + 1).put("name", s.getString("name")).put("stream_id", s.getInt("stream_id"))
                    .put("stream_icon", "").put("category_id", s.getString("category_id")).extra(s)
            })

    private fun shortEpg(streamId: String, limit: String?): JSONArray {
        val out = JSONArray()
        val shows = panel.optJSONObject("epg")?.optJSONArray(streamId)?.objs().orEmpty()
        if (shows.isEmpty()) return out
        val wanted = limit?.toIntOrNull()?.takeIf { it > 0 } ?: 4
        val now = System.currentTimeMillis()
        val midnight = now - now % DAY_MS
        val cycle = shows.sumOf { it.getLong("minutes") } * 60_000
        val cycles = (now - midnight) / cycle
        var slot = cycles * shows.size
        var t = midnight + cycles * cycle
        while (out.length() < wanted) {
            val show = shows[(slot % shows.size).toInt()]
            val end = t + show.getLong("minutes") * 60_000
            if (end > now) {
                val title = show.getString("title")
                out.put(JSONObject().put("id", (slot + 1).toString()).put("title", b64(title))
                    .put("start_timestamp", (t / 1000).toString())
                    .put("stop_timestamp", (end / 1000).toString()))
            }
            t = end
            slot++
        }
        return out
    }

    private fun media(seg: List<String>): Reply {
        val (kind, user, pass, file) = seg
        if (account(user, pass) == null) return json(401, authFailed)
        val id = file.substringBeforeLast('.')
        val ext = file.substringAfterLast('.', "")
        val stream = panel.getJSONArray(if (kind == "live") "live_streams" else "vod_streams").objs()
            .firstOrNull { it.get("stream_id").toString() == id }
        val expectedExt = if (kind == "live") "ts" else stream?.optString("container_extension", "mp4")
        if (stream == null || ext != expectedExt) throw Fail(404, "Stream not found")
        // A valid live or movie URL is answered with only the stream id's bytes as its body, not
        // with playable video as a panel's /live and /movie URLs give.
        return bytes(200, if (kind == "live") "video/mp2t" else "video/mp4", id.toByteArray())
    }

    // ---- backend ----

    private fun trailer(videoId: String): Reply {
        panel.getJSONArray("vod_streams").objs().firstOrNull { it.optString("youtube_trailer") == videoId && videoId.isNotEmpty() }
            ?: throw Fail(404, "Trailer not found")
        return bytes(200, "video/mp4", videoId.toByteArray())
    }

    private fun userRecordings(user: String?) = synchronized(lock) { recordings.filter { it.getString("user") == user } }

    private fun recView(rec: JSONObject): JSONObject = JSONObject(rec.toString())
        .put("status", if (System.currentTimeMillis() < rec.getLong("end")) "recording" else "done")

    private fun record(b: JSONObject): Reply {
        for (f in listOf("user", "url", "channel", "program", "end"))
            if (b.isNull(f) || b.get(f).toString().isBlank()) throw Fail(400, "Missing field: $f")
        val endSec = b.get("end").toString().toDoubleOrNull()?.toLong() ?: throw Fail(400, "Invalid field: end")
        val (user, channel) = b.getString("user") to b.getString("channel")
        val now = System.currentTimeMillis()
        val end = endSec * 1000
        if (end <= now) throw Fail(400, "This program has already ended")
        val rec = synchronized(lock) {
            val mine = recordings.filter { it.getString("user") == user }
            if (mine.any { it.getString("title") == channel && it.getLong("end") > now }) throw Fail(409, "Already recording $channel")
            val duration = (end - now) / 1000
            if (mine.sumOf { it.getLong("duration_sec") } + duration > QUOTA_SEC) throw Fail(403, "DVR quota of 20 hours reached")
            JSONObject().put("rec_id", "r${nextRec++}").put("user", user).put("title", channel)
                .put("program", b.getString("program")).put("url", b.getString("url"))
                .put("start", now).put("end", end).put("duration_sec", duration)
                .also { recordings += it }
        }
        return ok(JSONObject().put("ok", true).put("rec", recView(rec)))
    }

    private fun deleteRecording(id: String, user: String?): Reply {
        val removed = synchronized(lock) { recordings.removeIf { it.getString("rec_id") == id && it.getString("user") == user } }
        if (!removed) throw Fail(404, "Recording not found")
        return ok(JSONObject().put("ok", true))
    }

    private fun events(user: String?, since: Long): Reply {
        val now = System.currentTimeMillis()
        return ok(JSONArray(userRecordings(user).filter { it.getLong("end") in (since + 1)..now }.sortedBy { it.getLong("end") }
            .map { JSONObject().put("rec_id", it.getString("rec_id")).put("title", it.getString("title")).put("ended_at", it.getLong("end")) }))
    }

    private fun addRequest(b: JSONObject): Reply {
        val title = b.optString("title").trim()
        if (title.isEmpty()) throw Fail(400, "Title is required")
        val req = synchronized(lock) {
            JSONObject().put("id", (nextReq++).toString()).put("user", b.optString("user")).put("title", title)
                .put("note", b.optString("note")).put("status", "pending").put("created_at", System.currentTimeMillis())
                .also { requests += it }
        }
        return ok(req)
    }

    private fun hushplus(user: String) = ok(JSONArray(backend.getJSONArray("hushplus").objs()
        .filter { h -> h.getJSONArray("users").let { u -> u.length() == 0 || (0 until u.length()).any { u.getString(it).equals(user, true) } } }
        .map { h ->
            val url = h.getString("stream_url")
            JSONObject().put("id", h.get("id")).put("title", h.getString("title")).put("year", h.get("year"))
                .put("stream_url", if (url.startsWith("/")) baseUrl + url else url)
        }))

    private fun speedtest(param: String?): Reply {
        val n = param?.toLongOrNull()?.takeIf { it >= 0 }?.coerceAtMost(SPEEDTEST_CAP)
            ?: throw Fail(400, "bytes must be a non-negative number")
        return Reply(200, "application/octet-stream", n) { out ->
            val buf = ByteArray(64 * 1024)
            var left = n
            while (left > 0) {
                val chunk = minOf(left, buf.size.toLong()).toInt()
                out.write(buf, 0, chunk)
                left -= chunk
            }
        }
    }

    // ---- helpers ----

    private fun JSONArray.objs() = (0 until length()).map { getJSONObject(it) }

    private fun b64(s: String) = Base64.getEncoder().encodeToString(s.toByteArray())

    private fun body(ex: HttpExchange): JSONObject =
        try { JSONObject(ex.requestBody.readBytes().decodeToString()) } catch (e: Exception) { throw Fail(400, "Invalid JSON body") }

    private fun query(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        val kv = it.split('=', limit = 2)
        dec(kv[0]) to dec(kv.getOrElse(1) { "" })
    }

    private fun dec(s: String) = URLDecoder.decode(s, Charsets.UTF_8)

    private fun bytes(code: Int, type: String, b: ByteArray) = Reply(code, type, b.size.toLong()) { it.write(b) }

    private fun json(code: Int, v: Any) = bytes(code, "application/json; charset=utf-8", v.toString().toByteArray())

    private fun ok(v: Any) = json(200, v)
}

fun main(args: Array<String>) {
    println(StandIn.start(port = args.firstOrNull()?.toIntOrNull() ?: 8088))
    Thread.currentThread().join()
}
