package com.dortatra.tv.ui.screens

import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.XtreamApi
import com.dortatra.tv.data.XtreamCategory

/** What the settings screen loads: the live categories, or null when the call failed. */
internal class SettingsCategories(val liveCategories: List<XtreamCategory>?)

internal suspend fun loadCategories(playlist: Playlist) =
    SettingsCategories(runCatching { XtreamApi.liveCategories(playlist) }.getOrNull())
