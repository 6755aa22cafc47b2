package com.dortatra.tv.ui.screens

import androidx.compose.runtime.MutableState

import com.dortatra.tv.data.EpgService
import com.dortatra.tv.data.MediaCard

/** Refresh a channel's short EPG then bump the version flag. */
internal suspend fun refreshShortEpg(
    host: String,
    username: String,
    password: String,
    ch: MediaCard,
    epgVersion: MutableState<Int>
) {
    EpgService.fetchShortEpg(host, username, password, ch.streamId)
    // The bump runs only after the fetch returns; if fetchShortEpg throws, epgVersion stays
    // unchanged and rows do not recompose.
    epgVersion.value = epgVersion.value + 1
}
