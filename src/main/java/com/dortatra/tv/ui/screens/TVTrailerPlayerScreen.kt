package com.dortatra.tv.ui.screens

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.dortatra.tv.data.Backend

/** The backend's trailer [videoId] in the player view, titled by [title]. */
@Composable
fun TVTrailerPlayerScreen(nav: NavController, videoId: String, title: String?) {
    if (videoId.isEmpty()) return TVScreen(title ?: "Trailer", { nav.popBackStack() }) { MenuMessage("No trailer") }
    VideoPane(rememberVideoPlayer("${Backend.url()}/api/trailers/$videoId"), title ?: "Trailer", Modifier.fillMaxSize())
}
