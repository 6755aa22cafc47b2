/*
 * Robolectric Compose tests for the tool screens reached from MainActivity: content requests, DVR
 * recordings, speed test, crash diagnostics, the Canada lock and licence screens, and the demo
 * screen recorder. Each test opens one route with openRoute, finds controls by their text, and
 * checks the result through screen text, the navigation controller, or Robolectric shadows of the
 * started activities and services. The screen-recording test answers the consent request itself
 * and starts the requested service with runStartedServices, which creates and starts each queued
 * service intent.
 */
package com.dortatra.tv.tools

import android.app.Activity
import android.content.Intent
import android.content.pm.ServiceInfo
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.dortatra.tv.AppDestinations
import com.dortatra.tv.MainActivity
import com.dortatra.tv.TestEnv
import com.dortatra.tv.data.Backend
import com.dortatra.tv.data.DvrApi
import com.dortatra.tv.openRoute
import com.dortatra.tv.waitForText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.runStartedServices

@RunWith(RobolectricTestRunner::class)
class ToolsScreensTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun click(text: String) = rule.onNodeWithText(text).performClick()

    /**
     * The text is replaced rather than appended, so digits left from an earlier attempt don't join
     * the new PIN.
     */
    private fun enterPin(pin: String) {
        rule.onNodeWithTag("pin").performTextReplacement(pin)
        click("OK")
    }

    @Test
    fun requestIsRefusedEmptyThenSentListedAndOpened() {
        val p = TestEnv.playlist()
        rule.openRoute(AppDestinations.requests(p.id))
        // Sending with an empty title must be refused before any request is made.
        click("Send")
        rule.onNodeWithText("Please enter a title").assertExists()
        // These are the text fields in order: index 0 takes the title and index 1 the note, which
        // later shows when the request is opened.
        val fields = rule.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("Dune")
        fields[1].performTextInput("Part Two please")
        click("Send")
        rule.waitForText("Request sent")
        click("My requests")
        rule.waitForText("Dune")
        click("Dune")
        rule.waitForText("Part Two please")
    }

    @Test
    fun recordingIsListedPlaysAndDeletes() {
        val p = TestEnv.playlist()
        // The end is one hour from now in epoch seconds, so the recording is still running and
        // listed as recording.
        val end = System.currentTimeMillis() / 1000 + 3600
        runBlocking { DvrApi.recordNow(DvrApi.userIdFor(p), p.host + "/live/demo/demo123/101.ts", "CBC News", "The National", end) }
        val nav = rule.openRoute(AppDestinations.recordings(p.id))
        rule.waitForText("The National · recording")
        click("Play")
        // Play must navigate to a player route. The exact route is not checked, only its prefix.
        assertTrue(nav.currentDestination!!.route!!.startsWith("player/"))
        rule.runOnUiThread { nav.popBackStack() }
        rule.waitForText("CBC News")
        click("Delete")
        rule.waitForText("No recordings yet")
    }

    @Test
    fun speedTestShowsFigureFromTimedBytesThenFailure() {
        TestEnv.playlist()
        rule.openRoute("speedtest")
        click("Start")
        rule.waitForText("5000000 bytes in ", substring = true)
        val timed = rule.onNodeWithText(" bytes in ", substring = true).fetchSemanticsNode().config[SemanticsProperties.Text]
        // The figure is read back from text like "5000000 bytes in 800 ms", where split(" ")[3] is
        // the milliseconds.
        val ms = timed.first().text.split(" ")[3].toLong()
        // The expected speed is bytes × 8 / ms / 1000. For example, 40,000,000 bits over 800 ms
        // gives 50.0 Mbps.
        rule.onNodeWithText("%.1f Mbps".format(5_000_000 * 8.0 / ms / 1000)).assertExists()
        rule.onNodeWithText("Good for: SD", substring = true).assertExists()

        // Pointing the backend at port 1 on loopback makes the next run fail, so the error text is
        // shown.
        Backend.setUrl(TestEnv.ctx, "http://127.0.0.1:1")
        click("Start")
        rule.waitForText("Speed test failed: ", substring = true)
    }

    @Suppress("DEPRECATION")
    @Test
    fun crashShowsInDiagnosticsAndSendSharesContentUri() {
        // The app's start installed this handler.
        runCatching { Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), RuntimeException("boom")) }
        rule.openRoute("diag")
        rule.onNodeWithText("RuntimeException: boom", substring = true).assertExists()
        click("Send")
        // Send starts a chooser, and the share intent it wraps sits in EXTRA_INTENT. The attached
        // log must go out as a content URI, not as a file path.
        val send = shadowOf(rule.activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("content", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.scheme)
        // performScrollToNode fails when no node matches, so this also asserts that the log shows
        // the main_oncreate_start line.
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("main_oncreate_start", substring = true))
    }

    @Test
    fun canadaLockSetsPinThenRefusesWrongAndUnlocksHome() {
        TestEnv.playlist()
        val nav = rule.openRoute(AppDestinations.CANADA_LOCK)
        // On the first visit, 1234 is entered twice to set and confirm the PIN. Opening the lock
        // again then asks for that PIN.
        repeat(2) { enterPin("1234") }
        rule.runOnUiThread { nav.navigate(AppDestinations.CANADA_LOCK) }
        enterPin("0000")
        rule.onNodeWithText("Wrong PIN").assertExists()
        enterPin("1234")
        // Only the right PIN leads on to the home route.
        assertEquals("home", nav.currentDestination?.route)
    }

    @Test
    fun licenceContinuesToIdentity() {
        val p = TestEnv.playlist()
        rule.openRoute(AppDestinations.CANADA_LICENSE)
        click("Continue")
        rule.onNodeWithText(p.host).assertExists()
    }

    @Test
    fun demoRecordsUnderItsForegroundServiceOnlyWithConsentAndKeepsTheClip() {
        rule.openRoute(AppDestinations.settings(TestEnv.playlist().id))
        val shadow = shadowOf(rule.activity)
        fun consent(result: Int) {
            rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Start screen recording"))
            click("Start screen recording")
            // The shadow delivers the given result for the consent intent that the screen started
            // for a result.
            shadow.receiveResult(shadow.nextStartedActivityForResult.intent, result, Intent())
        }
        consent(Activity.RESULT_CANCELED)
        // A refused consent must leave no service requested.
        assertTrue(runStartedServices().isEmpty())
        consent(Activity.RESULT_OK)
        val service = runStartedServices().single()
        // Screen capture has to run in a foreground service of the media-projection type.
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION, service.foregroundServiceType)
        rule.waitForText("Recording in progress (recording)", substring = true)
        click("Stop recording")
        // Stop must ask to stop that same service class.
        assertEquals(service.javaClass.name, shadowOf(rule.activity.application).nextStoppedService.component?.className)
        rule.waitForText("No upload URL set — clip kept on device")
    }
}
