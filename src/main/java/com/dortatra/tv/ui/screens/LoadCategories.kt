/*
 * Fetches live categories for settings and turns any failure into a null list instead of an
 * exception.
 */
package com.dortatra.tv.ui.screens

import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.XtreamApi
import com.dortatra.tv.data.XtreamCategory

internal class SettingsCategories(val liveCategories: List<XtreamCategory>?)

internal suspend fun loadCategories(playlist: Playlist) =
    SettingsCategories(runCatching { XtreamApi.liveCategories(playlist) }.getOrNull())
