package com.dortatra.tv

import android.net.Uri

/** Route strings of the NavHost; builders encode their arguments. */
object AppDestinations {
    const val LOGIN = "login"
    const val BOOT = "boot"
    const val TV_HOME = "home"
    const val CANADA_LOCK = "canada-lock"
    const val CANADA_LICENSE = "canada-license"
    const val CANADA_IDENTITY = "canada-identity"

    private fun enc(s: String) = Uri.encode(s)

    fun menu(playlistId: String) = "menu/${enc(playlistId)}"
    fun mate(playlistId: String) = "mate?playlistId=${enc(playlistId)}"
    fun settings(playlistId: String) = "settings/${enc(playlistId)}"
    fun player(playlistId: String, streamUrl: String, channelName: String, isLive: Boolean) =
        "player/${enc(playlistId)}?streamUrl=${enc(streamUrl)}&channelName=${enc(channelName)}&isLive=$isLive"
    fun trailer(videoId: String, title: String?) = "trailer/${enc(videoId)}?title=${enc(title.orEmpty())}"
    fun decade(playlistId: String, startYear: Int) = "decade/${enc(playlistId)}/$startYear"
    fun year(playlistId: String, year: Int) = "year/${enc(playlistId)}/$year"
    fun person(playlistId: String, personId: Int, name: String) = "person/${enc(playlistId)}/$personId/${enc(name)}"
    fun collections(playlistId: String) = "collections/${enc(playlistId)}"
    fun collection(playlistId: String, collectionId: String, name: String) =
        "collection/${enc(playlistId)}/${enc(collectionId)}/${enc(name)}"
    fun themes(playlistId: String) = "themes/${enc(playlistId)}"
    fun theme(playlistId: String, themeId: String) = "theme/${enc(playlistId)}/${enc(themeId)}"
    fun search(playlistId: String) = "search/${enc(playlistId)}"
    fun epg(playlistId: String) = "epg/${enc(playlistId)}"
    fun sports(playlistId: String) = "sports/${enc(playlistId)}"
    fun hushPlus(playlistId: String) = "hushplus/${enc(playlistId)}"
    fun requests(playlistId: String) = "requests/${enc(playlistId)}"
    fun myRequests(playlistId: String) = "myrequests/${enc(playlistId)}"
    fun requestDetail(playlistId: String, requestId: String) = "request/${enc(playlistId)}/${enc(requestId)}"
    fun recordings(playlistId: String) = "recordings/${enc(playlistId)}"
}
