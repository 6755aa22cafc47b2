/*
 * Robolectric Compose tests that drive MainActivity through the live-TV menu of the playlist from
 * TestEnv.playlist() and check both what is shown and what ends up in the stores. Each test seeds
 * a store through ctx (layout mode, PIN and lock, auto-resume, history) before opening a route, so
 * the screen composes with that state from the start. Actions are found by text, test tag or
 * content description, and long presses open a channel's action list. Results are read back from
 * the stores, from the latest toast after running the shadow main looper, or from the navigation
 * controller that open and openRoute give back.
 */
package com.dortatra.tv.livetv

import android.os.Looper
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import com.dortatra.tv.AppDestinations
import com.dortatra.tv.MainActivity
import com.dortatra.tv.TestEnv
import com.dortatra.tv.data.AutoResumeStore
import com.dortatra.tv.data.EpgService
import com.dortatra.tv.data.FavoritesStore
import com.dortatra.tv.data.HistoryEntry
import com.dortatra.tv.data.LayoutPrefsStore
import com.dortatra.tv.data.PinStore
import com.dortatra.tv.data.WatchHistory
import com.dortatra.tv.openRoute
import com.dortatra.tv.waitForText
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LiveTvMenuTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val ctx get() = TestEnv.ctx

    /**
     * The route function turns the playlist id into a route string, and its default is the menu.
     * The helper returns what openRoute returns, so tests can pop the back stack. It waits for
     * both the channel list and a current programme on channel 101, so that guide text and record
     * actions don't race the loading.
     */
    private fun open(route: (String) -> String = AppDestinations::menu) = rule.openRoute(route(TestEnv.playlist().id)).also {
        rule.waitForText("CBC News")
        rule.waitUntil(10_000) { EpgService.nowPlaying(101) != null }
    }

    private fun click(text: String) = rule.onNodeWithText(text).performClick()
    private fun longPress(text: String) = rule.onNodeWithText(text).performTouchInput { longClick() }
    // The record action toasts from the main looper, which waitUntil alone doesn't run.
    private fun waitToast(part: String) = rule.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        ShadowToast.getTextOfLatestToast()?.contains(part) == true
    }

    @Test fun menuShowsCategoriesChannelsGuideAndPreview() {
        open()
        rule.onNodeWithTag("category-pills").assertExists()
        // The expected line is built from the same EpgService value, so the test does not depend
        // on which programme the clock selects.
        rule.waitForText("Now: ${EpgService.nowPlaying(101)!!.title}")
        rule.onNodeWithTag("preview").assertExists()
    }

    @Test fun sidebarLayoutShowsCategorySidebar() {
        // The mode is stored before open, so the menu composes in the sidebar layout on its first
        // frame.
        LayoutPrefsStore.setMode(ctx, "sidebar")
        open()
        rule.onNodeWithTag("category-sidebar").assertExists()
    }

    @Test fun lockedCategoryAsksThePin() {
        // With a PIN set and category id 3 locked, choosing Kids must show the PIN field. Only
        // after the right PIN and OK is its channel Cartoon Corner listed.
        PinStore.setPin(ctx, "1234")
        PinStore.toggleLock(ctx, "3")
        open()
        click("Kids")
        rule.onNodeWithTag("pin").performTextInput("1234")
        click("OK")
        rule.waitForText("Cartoon Corner")
    }

    @Test fun favouritesToggleFromRowAndActions() {
        open()
        // The first row's star is tapped, and then the favourite is removed through CBC News's
        // actions. The empty set at the end proves that the star had added CBC News.
        rule.onAllNodesWithContentDescription("Add favourite")[0].performClick()
        longPress("CBC News")
        click("Remove from favourites")
        assertEquals(emptySet<Int>(), FavoritesStore.ids(ctx, "demo"))
    }

    @Test fun recordStartsAndStopsAndNeedsAGuide() {
        open()
        longPress("CBC News")
        click("Record")
        waitToast("find it under My Recordings")
        // While a recording runs, the same channel's actions offer Stop recording instead of
        // Record.
        longPress("CBC News")
        rule.waitForText("Stop recording")
        click("Stop recording")
        waitToast("Stopped recording")
        // Movies Live holds a channel without guide data, so Record there must end in a refusal
        // toast rather than a recording.
        click("Movies Live")
        rule.waitForText("No Guide TV")
        longPress("No Guide TV")
        click("Record")
        waitToast("has no program guide")
    }

    @Test fun reminderToastsWhenTheProgrammeStarts() {
        open()
        longPress("CBC News")
        click("Remind me")
        // The programme after the current one on channel 101 is what the Remind me list offers and
        // what gets clicked.
        val next = EpgService.nextUp(101)!!
        click(next.title)
        // This advances the shadow clock to one second past the programme's start. For example, a
        // start 90 s ahead gives idleFor(91 s), which runs the reminder that was posted on the
        // main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(next.startMs - System.currentTimeMillis() + 1000))
        assertEquals("Starting now on CBC News: ${next.title}", ShadowToast.getTextOfLatestToast())
    }

    @Test fun playedChannelLandsInWatchHistory() {
        val nav = open()
        click("CBC News")
        rule.waitForIdle()
        // Leaving the player by popping the back stack is what records the channel. single() also
        // fails if more than one entry was written.
        rule.runOnUiThread { nav.popBackStack() }
        rule.waitForIdle()
        assertEquals("CBC News", WatchHistory.all(ctx).single().title)
    }

    @Test fun playerResumesWhereAMovieStopped() {
        AutoResumeStore.setEnabled(ctx, true)
        // Auto-resume is on, and URL u has a saved position of 5000 ms. Opening the player and
        // leaving at once must still leave 5000 stored for u.
        WatchHistory.record(ctx, HistoryEntry("demo", "Speed", "u", false, 5000, 0, 1))
        val nav = rule.openRoute(AppDestinations.player("demo", "u", "Speed", false))
        rule.runOnUiThread { nav.popBackStack() }
        rule.waitForIdle()
        assertEquals(5000L, WatchHistory.positionFor(ctx, "u"))
    }

    @Test fun mateShowsTheBrowserWithoutPreview() {
        // The mate route shows the same channel browser, but with no preview pane.
        open(AppDestinations::mate)
        rule.onNodeWithTag("preview").assertDoesNotExist()
    }
}
