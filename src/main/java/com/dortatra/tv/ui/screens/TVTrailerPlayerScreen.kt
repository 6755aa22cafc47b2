/*
 * Plays a trailer full screen: builds the trailer URL from the backend base and videoId, and hands
 * a remembered player to VideoPane.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.dortatra.tv.data.Backend

@Composable
fun TVTrailerPlayerScreen(nav: NavController, videoId: String, title: String?) {
    VideoPane(rememberVideoPlayer("${Backend.url()}/api/trailers/$videoId"), title, Modifier.fillMaxSize())
}
