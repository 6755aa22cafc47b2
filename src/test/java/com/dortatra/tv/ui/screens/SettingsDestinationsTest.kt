/*
 * Robolectric Compose tests for destinations opened from settings: device playlists, view history,
 * home layout, category order, the media-center cards and channel preferences. Each test seeds
 * TestEnv.playlist() or the history, then opens the route by its Route constant. Clicks are
 * resolved by their label, and an index picks between repeated buttons. Every test ends by reading
 * the outcome from the store that the screen writes (PlaylistStore, WatchHistory, OrderStore,
 * ChannelPrefsStore) or from the navigation controller.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.dortatra.tv.MainActivity
import com.dortatra.tv.TestEnv
import com.dortatra.tv.data.ChannelPrefsStore
import com.dortatra.tv.data.HistoryEntry
import com.dortatra.tv.data.OrderStore
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.WatchHistory
import com.dortatra.tv.openRoute
import com.dortatra.tv.ui.screens.home.SidebarItem
import com.dortatra.tv.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsDestinationsTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val ctx get() = TestEnv.ctx

    @Test fun devicePlaylistsRefusesAnEmptyFieldSavesAndRemoves() {
        val p = TestEnv.playlist()
        rule.openRoute(Route.DEVICE_PLAYLISTS)
        rule.onNodeWithText("demo").performClick()
        // A password that is only a space is refused, so blank fields count as empty.
        rule.onNodeWithText("Password").performTextReplacement(" ")
        rule.onNodeWithText("Save").performClick()
        rule.onNodeWithText("Please fill in every field").assertExists()
        rule.onNodeWithText("Password").performTextReplacement("new")
        rule.onNodeWithText("Save").performClick()
        // Saving must change only the password and keep every other field of the playlist.
        assertEquals(p.copy(password = "new"), PlaylistStore.find(ctx, p.id))
        rule.onNodeWithText("demo").performClick()
        rule.onNodeWithText("Remove").performClick()
        assertEquals(null, PlaylistStore.find(ctx, p.id))
    }

    @Test fun viewHistoryShowsNewestFirstAndRemoves() {
        TestEnv.playlist()
        // The last argument is 2000 for CBC News and 1000 for Old Movie. With newest first, the
        // first Remove deletes u1 and leaves u2.
        WatchHistory.record(ctx, HistoryEntry("demo", "CBC News", "u1", true, 0, 0, 2000))
        WatchHistory.record(ctx, HistoryEntry("demo", "Old Movie", "u2", false, 61_000, 0, 1000))
        rule.openRoute(Route.VIEW_HISTORY)
        rule.onAllNodesWithText("Remove")[0].performClick()
        assertEquals(listOf("u2"), WatchHistory.all(ctx).map { it.streamUrl })
    }

    @Test fun homeLayoutMovesAndHidesSections() {
        val p = TestEnv.playlist()
        rule.openRoute("${Route.HOME_LAYOUT}/${p.id}")
        rule.onAllNodesWithText("Move up")[0].performClick()
        rule.onAllNodesWithText("Hide")[0].performClick()
        rule.onAllNodesWithText("Move down")[0].performClick()
        // ordered uses every SidebarItem name as the full list. After the three clicks, MOVIES,
        // LIVE_TV and GUIDE must lead, and only LIVE_TV is hidden.
        val order = OrderStore.sections.ordered(ctx, p.id, SidebarItem.values().map { it.name })
        assertEquals(listOf("MOVIES", "LIVE_TV", "GUIDE"), order.take(3))
        assertEquals(setOf("LIVE_TV"), OrderStore.sections.hidden(ctx, p.id))
    }

    @Test fun categoriesMoveAndPersist() {
        val p = TestEnv.playlist()
        rule.openRoute("${Route.CATEGORY_ORDER}/${p.id}")
        rule.waitForText("News")
        // The second Move up button swaps the first two categories, so 1, 2, 3, 4 becomes 2, 1, 3,
        // 4 in OrderStore.
        rule.onAllNodesWithText("Move up")[1].performClick()
        assertEquals(listOf("2", "1", "3", "4"), OrderStore.categories.ordered(ctx, p.id, listOf("1", "2", "3", "4")))
    }

    @Test fun mediaCenterCardOpensThePlaylistsRecordings() {
        val p = TestEnv.playlist()
        val nav = rule.openRoute(Route.DVR_SOURCE_CARDS)
        rule.onNodeWithText("demo").performClick()
        // The card passes the playlist's id as the playlistId argument of the recordings route.
        assertEquals(p.id, nav.currentBackStackEntry?.arguments?.getString("playlistId"))
        assertEquals("recordings/{playlistId}", nav.currentDestination?.route)
    }

    @Test fun channelPreferencesSwitchPersists() {
        TestEnv.playlist()
        rule.openRoute(Route.CHANNEL_PREFERENCES)
        // The single toggleable node here is the switch for hiding unwatched channels. Clicking it
        // must store true.
        rule.onNode(isToggleable()).performClick()
        assertTrue(ChannelPrefsStore.hideUnwatched(ctx))
    }
}
