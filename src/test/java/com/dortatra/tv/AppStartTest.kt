/*
 * Robolectric tests of the app's first moments. They cover a cold launch of MainActivity (theme,
 * window flag, boot phases, login screen and the recording poller), the takeover shown on low-RAM
 * devices, and the CANADA_LOCK route when no playlist is stored. Each test gets its own
 * MainActivity from the compose rule.
 */
package com.dortatra.tv

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.dortatra.tv.data.BootPhaseTracker
import com.dortatra.tv.data.DvrApi
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun launchOpensLoginWithSplashThemeScreenOnPhasesAndPoller() {
        val activity = rule.activity
        // The application theme must be the splash theme.
        assertEquals(R.style.Theme_DortaTra_Splash, activity.applicationInfo.theme)
        // The window must keep the screen on.
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        // Both phases must be logged; any other logged phases are ignored.
        assertTrue(BootPhaseTracker.phases().map { it.first }.containsAll(listOf("main_oncreate_start", "main_setContent")))
        rule.onNodeWithText("Add Account").assertExists()

        // The poller MainActivity started toasts a recording of a stored account when it ends.
        val p = TestEnv.playlist()
        // The end time is in epoch seconds, two seconds from now.
        val end = System.currentTimeMillis() / 1000 + 2
        runBlocking { DvrApi.recordNow(DvrApi.userIdFor(p), p.host + "/live/demo/demo123/101.ts", "CBC News", "News", end) }
        // Sleeps in real time until 100 ms past the end. maxOf stops a negative sleep if the clock
        // has already passed it.
        Thread.sleep(maxOf(0, end * 1000 - System.currentTimeMillis() + 100))
        // Advances the paused main looper by 31 s so that work the poller posted with a delay of
        // up to 31 s can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        // Each check idles the main looper first, because network results land there before the
        // toast is shown.
        rule.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            ShadowToast.getTextOfLatestToast() == "Recording finished: CBC News" }
    }

    @Test
    fun lowRamTakeoverInstallsOrContinuesOnce() {
        val am = rule.activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        shadowOf(am).setIsLowRamDevice(true)
        // show recomposes the whole app on the same activity, which lets the test check that the
        // takeover's choice outlives a redraw.
        val show = { rule.runOnUiThread { rule.activity.setContent { CrispyHushApp() } }; rule.waitForIdle() }
        show()
        rule.onNodeWithText("Tap OK on your remote to start the download.").assertExists()
        // onFirst is used because more than one clickable node may carry this text.
        rule.onAllNodes(hasClickAction() and hasText("Install DortaTra Lite")).onFirst().performClick()
        val sent = shadowOf(rule.activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, sent.action)
        // Install opens the store listing of the lite package through ACTION_VIEW.
        assertEquals("market://details?id=com.dortatra.tv.lite", sent.dataString)

        // Continuing leads to login, and the second show at 350 goes straight there, so the
        // takeover appears only once.
        rule.onNodeWithText("I understand — continue with DortaTra anyway").performClick()
        rule.onNodeWithText("Add Account").assertExists()
        show()
        rule.onNodeWithText("Add Account").assertExists()
    }

    @Test
    fun canadaLockGoesHomeWithoutPlaylist() {
        // No playlist is stored here, so the route must fall back to TV_HOME.
        val nav = rule.openRoute(AppDestinations.CANADA_LOCK)
        rule.waitForIdle()
        assertEquals(AppDestinations.TV_HOME, nav.currentDestination?.route)
    }
}
