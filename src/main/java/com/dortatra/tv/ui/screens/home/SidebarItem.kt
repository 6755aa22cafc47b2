package com.dortatra.tv.ui.screens.home

import com.dortatra.tv.AppDestinations

/** The sections of a playlist's menu, in their default order. */
enum class SidebarItem(val label: String) {
    LIVE_TV("Live TV"),
    MOVIES("Movies"),
    GUIDE("TV Guide"),
    SPORTS("Sports"),
    SEARCH("Search"),
    COLLECTIONS("Collections"),
    THEMES("Themes"),
    HUSH_PLUS("Hush Plus"),
    RECORDINGS("My Recordings"),
    REQUESTS("Requests"),
    SETTINGS("Settings");

    /** The route this section opens, or null for Live TV and Movies, which the menu shows itself. */
    fun route(playlistId: String): String? = when (this) {
        LIVE_TV, MOVIES -> null
        GUIDE -> AppDestinations.epg(playlistId)
        SPORTS -> AppDestinations.sports(playlistId)
        SEARCH -> AppDestinations.search(playlistId)
        COLLECTIONS -> AppDestinations.collections(playlistId)
        THEMES -> AppDestinations.themes(playlistId)
        HUSH_PLUS -> AppDestinations.hushPlus(playlistId)
        RECORDINGS -> AppDestinations.recordings(playlistId)
        REQUESTS -> AppDestinations.requests(playlistId)
        SETTINGS -> AppDestinations.settings(playlistId)
    }
}
