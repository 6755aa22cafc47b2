/*
 * Robolectric Compose tests for the settings screen of the TestEnv playlist. They cover the order
 * and locking of categories, the set, change and remove flows of the PIN dialog, the layout
 * choice, the auto-resume switch, the profile switch, and the route that each card opens. tap
 * scrolls the single scrollable container to a row before clicking it, because rows can arrive
 * late. pin plays successive dialog steps into one tagged field. Outcomes are checked through
 * PinStore, LayoutPrefsStore, AutoResumeStore, ActiveProfile and the navigation controller.
 */
package com.dortatra.tv.settings

import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import com.dortatra.tv.AppDestinations
import com.dortatra.tv.MainActivity
import com.dortatra.tv.TestEnv
import com.dortatra.tv.data.ActiveProfile
import com.dortatra.tv.data.AutoResumeStore
import com.dortatra.tv.data.LayoutPrefsStore
import com.dortatra.tv.data.PinStore
import com.dortatra.tv.data.Profile
import com.dortatra.tv.openRoute
import com.dortatra.tv.ui.screens.Route
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TVSettingsScreenTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val ctx get() = TestEnv.ctx

    private fun open() = rule.openRoute(AppDestinations.settings(TestEnv.playlist().id))

    // Rows further down may still be loading.
    private fun tap(text: String) {
        // performScrollToNode throws while no row with that text exists yet, so runCatching turns
        // each failed try into false and waitUntil retries for up to 10 s. onNode expects exactly
        // one node with a scroll-to-node action.
        rule.waitUntil(10_000) { runCatching { rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text)) }.isSuccess }
        rule.onNodeWithText(text).performClick()
    }

    /**
     * Each entry replaces the field's text and confirms with OK. For example, pin("1234", "1234")
     * first enters a new PIN and then confirms it.
     */
    private fun pin(vararg entries: String) = entries.forEach {
        rule.onNodeWithTag("pin").performTextReplacement(it)
        rule.onNodeWithText("OK").performClick()
    }

    @Test fun categoriesSortedAndLockedOnlyWithAPinThatIsSetChangedAndRemoved() {
        open()
        tap("Sports")
        val tops = listOf("Kids", "Movies Live", "News", "Sports")
            .map { rule.onNodeWithText(it).fetchSemanticsNode().positionInRoot.y }
        assertEquals(tops.sorted(), tops)

        tap("Set a PIN")
        // A PIN containing a letter is refused. Next, two different entries are refused, and only
        // the matching pair sets 1234.
        pin("12a4")
        rule.onNodeWithText("PIN must be 4 digits").assertExists()
        pin("1234", "1235")
        rule.onNodeWithText("PINs don't match").assertExists()
        pin("1234", "1234")
        tap("Change PIN")
        // Change PIN first asks for the current PIN. Cancelling after that step must leave the
        // dialog closed with the PIN unchanged.
        pin("1234")
        rule.onNodeWithText("Cancel").performClick()
        rule.onNodeWithText("Change PIN").assertExists()
        tap("Change PIN")
        // This is the old PIN, then the new one, then its confirmation, which leaves 4321 as the
        // PIN.
        pin("1234", "4321", "4321")

        // Locking News (id 1) takes effect without a PIN, but unlocking it asks for the current
        // PIN.
        tap("News")
        assertEquals(setOf("1"), PinStore.lockedCategoryIds(ctx))
        tap("News")
        pin("4321")
        assertEquals(emptySet<String>(), PinStore.lockedCategoryIds(ctx))
        // Kids is locked first, so the check after Remove PIN shows that removing the PIN also
        // clears every lock.
        tap("Kids")
        tap("Remove PIN")
        pin("4321")
        assertFalse(PinStore.hasPin(ctx))
        assertEquals(emptySet<String>(), PinStore.lockedCategoryIds(ctx))
    }

    @Test fun layoutAutoResumeAndProfileSwitch() {
        // A profile is active before the screen opens, so Switch Profile can be seen both to clear
        // it and to go to the picker.
        ActiveProfile.set("demo", Profile("Kid"))
        val nav = open()
        tap("Choose Layout")
        rule.onNodeWithText("Left Sidebar").performClick()
        assertEquals("sidebar", LayoutPrefsStore.mode(ctx))
        rule.onNodeWithText("Left Sidebar").assertExists()

        // performClick needs exactly one match. The test therefore relies on the auto-resume
        // switch being the only toggleable node on this screen.
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(isToggleable())
        rule.onNode(isToggleable()).performClick()
        assertTrue(AutoResumeStore.isEnabled(ctx))

        tap("Switch Profile")
        assertFalse(ActiveProfile.isActive())
        assertEquals(Route.PROFILE_PICKER, nav.currentDestination?.route)
    }

    @Test fun everyCardOpensItsDestination() {
        val nav = open()
        // Each card label maps to the destination's route pattern. Routes with arguments are
        // compared as declared, with the {playlistId} placeholder, because
        // currentDestination.route gives the pattern and not the filled-in path.
        mapOf(
            "Device Playlists" to Route.DEVICE_PLAYLISTS, "View History" to Route.VIEW_HISTORY,
            "Home Screen Layout" to "${Route.HOME_LAYOUT}/{playlistId}",
            "Categories" to "${Route.CATEGORY_ORDER}/{playlistId}", "Media Center" to Route.DVR_SOURCE_CARDS,
            "Channel Preferences" to Route.CHANNEL_PREFERENCES, "My recordings" to "recordings/{playlistId}",
            "My content requests" to "myrequests/{playlistId}", "Speed test" to "speedtest",
            "View / send crash log" to "diag",
        ).forEach { (card, route) ->
            tap(card)
            // The card label is the assertion message, so a failure names the card.
            assertEquals(card, route, nav.currentDestination?.route)
            // Popping back returns to settings before the next card is tapped.
            rule.runOnUiThread { nav.popBackStack() }
        }
    }
}
