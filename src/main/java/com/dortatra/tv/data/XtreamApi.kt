package com.dortatra.tv.data

import android.util.Base64
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject

data class XtreamCategory(val categoryId: String, val categoryName: String)

/** A channel or a movie as the screens show it. */
data class MediaCard(
    val streamId: Int,
    val title: String,
    val icon: String = "",
    val categoryId: String = "",
    val year: Int? = null,
    val trailerId: String? = null,
    val tmdbId: Int? = null,
    val url: String = "",
    val isLive: Boolean = true,
)

/** The IPTV panel's player_api.php, with answers kept in memory for the session. */
object XtreamApi {
    private val cache = ConcurrentHashMap<String, String>()

    fun liveUrl(host: String, user: String, pass: String, streamId: Int) = "${host.trimEnd('/')}/live/$user/$pass/$streamId.ts"

    fun movieUrl(host: String, user: String, pass: String, streamId: Int, ext: String) =
        "${host.trimEnd('/')}/movie/$user/$pass/$streamId.$ext"

    private fun api(host: String, user: String, pass: String) =
        "${host.trimEnd('/')}/player_api.php?username=${Http.enc(user)}&password=${Http.enc(pass)}"

    private suspend fun action(p: Playlist, action: String, extra: String = "", fresh: Boolean = false): JSONArray {
        val url = api(p.host, p.username, p.password) + "&action=$action$extra"
        val text = (if (fresh) null else cache[url]) ?: Http.get(url).also { cache[url] = it }
        return JSONArray(text)
    }

    private fun categories(arr: JSONArray) = arr.mapObjects { XtreamCategory(it.getString("category_id"), it.getString("category_name")) }

    suspend fun liveCategories(p: Playlist, fresh: Boolean = false) = categories(action(p, "get_live_categories", fresh = fresh))

    suspend fun liveStreams(p: Playlist, categoryId: String? = null, fresh: Boolean = false) =
        streams(p, "get_live_streams", categoryId, fresh) { id ->
            MediaCard(id, getString("name"), optString("stream_icon"), optString("category_id"),
                url = liveUrl(p.host, p.username, p.password, id))
        }

    suspend fun vodStreams(p: Playlist, categoryId: String? = null, fresh: Boolean = false) =
        streams(p, "get_vod_streams", categoryId, fresh) { id ->
            MediaCard(id, getString("name"), optString("stream_icon"), optString("category_id"),
                year = optString("year").toIntOrNull(),
                trailerId = optString("youtube_trailer").takeIf { it.isNotEmpty() },
                tmdbId = optString("tmdb").toIntOrNull(),
                url = movieUrl(p.host, p.username, p.password, id, optString("container_extension", "mp4")),
                isLive = false)
        }

    /** One [action] listing, filtered by [categoryId] when given; [card] reads each entry with its stream id. */
    private suspend fun streams(
        p: Playlist, action: String, categoryId: String?, fresh: Boolean, card: JSONObject.(Int) -> MediaCard,
    ): List<MediaCard> {
        val arr = action(p, action, categoryId?.let { "&category_id=${Http.enc(it)}" }.orEmpty(), fresh)
        return arr.mapObjects { it.card(it.getInt("stream_id")) }
    }

    /** The short EPG of one stream, titles decoded from the panel's base64. */
    internal suspend fun shortEpg(host: String, user: String, pass: String, streamId: Int): List<EpgEntry> {
        val arr = JSONObject(Http.get(api(host, user, pass) + "&action=get_short_epg&stream_id=$streamId"))
            .optJSONArray("epg_listings") ?: JSONArray()
        return arr.mapObjects {
            it.run {
                EpgEntry(String(Base64.decode(getString("title"), Base64.DEFAULT)),
                    getString("start_timestamp").toLong() * 1000, getString("stop_timestamp").toLong() * 1000)
            }
        }
    }
}
