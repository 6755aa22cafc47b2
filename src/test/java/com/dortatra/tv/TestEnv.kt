package com.dortatra.tv

import android.content.Context
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import com.dortatra.tv.data.Backend
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.PlaylistStore
import org.robolectric.Shadows.shadowOf
import stubs.StandIn

/** Test helpers: the stand-in on loopback, a stored playlist pointing at it, and opening a route. */
object TestEnv {
    val url: String by lazy { StandIn.start() }

    val ctx: Context get() = ApplicationProvider.getApplicationContext()

    /** Stores the stand-in's account [user] (demo / demo123 unless told) and returns it. */
    fun playlist(user: String = "demo", pass: String = "demo123"): Playlist {
        StandIn.reset()
        val p = Playlist(url, user, pass)
        PlaylistStore.add(ctx, p)
        Backend.init(ctx)
        return p
    }
}

/** Shows the app with a known first route ("home"), then navigates to [route]; returns the controller. */
fun AndroidComposeTestRule<*, MainActivity>.openRoute(route: String): NavHostController {
    lateinit var nav: NavHostController
    activity.runOnUiThread {
        activity.setContent {
            nav = rememberNavController()
            CrispyHushApp(nav, start = AppDestinations.TV_HOME)
        }
    }
    waitForIdle()
    runOnUiThread { nav.navigate(route) }
    waitForIdle()
    return nav
}

/** Waits (real time, up to [ms]) until [text] is on screen; runs the main looper, where network results land. */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false, ms: Long = 10_000) = waitUntil(ms) {
    shadowOf(Looper.getMainLooper()).idle()
    onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty()
}
