package com.dortatra.tv.data

import org.json.JSONObject

/** A content request sent to the backend. */
data class ContentRequest(val id: String, val title: String, val note: String, val status: String, val createdAt: Long)

/** A backend list of movies (collection or theme) by TMDB id. */
data class MovieList(val id: String, val name: String, val tmdbIds: Set<Int>)

data class Person(val id: Int, val name: String)

data class Credit(val tmdbId: Int, val title: String, val year: Int, val character: String)

data class HushPlusTitle(val id: String, val title: String, val year: Int, val streamUrl: String)

/** The backend's requests, collections, themes, people, Hush Plus and speed-test calls. */
object BackendApi {
    private fun base() = Backend.url()

    private fun request(o: JSONObject) =
        ContentRequest(o.getString("id"), o.getString("title"), o.optString("note"), o.getString("status"), o.optLong("created_at"))

    private fun movieList(o: JSONObject) = MovieList(o.getString("id"), o.getString("name"),
        o.getJSONArray("tmdb").let { a -> (0 until a.length()).map { a.getInt(it) }.toSet() })

    suspend fun sendRequest(user: String, title: String, note: String): ContentRequest =
        request(JSONObject(Http.post("${base()}/api/requests", JSONObject().put("user", user).put("title", title).put("note", note))))

    suspend fun requests(user: String): List<ContentRequest> = Http.getList("${base()}/api/requests?user=${Http.enc(user)}", ::request)

    suspend fun request(id: String): ContentRequest = request(JSONObject(Http.get("${base()}/api/requests/${Http.enc(id)}")))

    suspend fun collections(): List<MovieList> = Http.getList("${base()}/api/collections", ::movieList)

    suspend fun themes(): List<MovieList> = Http.getList("${base()}/api/themes", ::movieList)

    suspend fun people(query: String): List<Person> =
        Http.getList("${base()}/api/people?q=${Http.enc(query)}") { Person(it.getInt("id"), it.getString("name")) }

    suspend fun credits(personId: Int): List<Credit> = Http.getList("${base()}/api/people/$personId/credits") {
        Credit(it.getInt("tmdb"), it.getString("title"), it.optInt("year"), it.optString("character"))
    }

    suspend fun hushPlus(user: String): List<HushPlusTitle> = Http.getList("${base()}/api/hushplus?user=${Http.enc(user)}") {
        HushPlusTitle(it.getString("id"), it.getString("title"), it.optInt("year"), it.getString("stream_url"))
    }

    /** Downloads [bytes] from the backend; returns the bytes read and the milliseconds it took. */
    suspend fun speedTest(bytes: Int): Pair<Long, Long> = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
        val start = System.nanoTime()
        val conn = java.net.URL("${base()}/api/speedtest?bytes=$bytes").openConnection() as java.net.HttpURLConnection
        try {
            if (conn.responseCode >= 400) throw HttpException(conn.responseCode, "Speed test download failed")
            var total = 0L
            val buf = ByteArray(64 * 1024)
            conn.inputStream.use { input -> while (true) { val n = input.read(buf); if (n < 0) break; total += n } }
            total to ((System.nanoTime() - start) / 1_000_000).coerceAtLeast(1)
        } finally {
            conn.disconnect()
        }
    }
}
