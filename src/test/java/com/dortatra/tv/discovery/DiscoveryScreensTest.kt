/*
 * UI tests of the discovery screens against the demo playlist: decades, filmography, collections,
 * themes, search, guide, sports and Hush Plus. shows waits for its first text, then scrolls the
 * list to reach each of the rest. click taps a node by its exact text.
 */
package com.dortatra.tv.discovery

import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import com.dortatra.tv.AppDestinations
import com.dortatra.tv.MainActivity
import com.dortatra.tv.TestEnv
import com.dortatra.tv.openRoute
import com.dortatra.tv.waitForText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DiscoveryScreensTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    /**
     * The playlist is stored lazily, on the first read of p inside each test's openRoute argument.
     */
    private val p by lazy { TestEnv.playlist() }

    private fun shows(first: String, vararg more: String) {
        rule.waitForText(first)
        // Later texts may be off screen in a lazy list, so each one is scrolled to. The scroll
        // fails if the text is absent.
        more.forEach { rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(it)) }
    }
    private fun click(text: String) = rule.onNodeWithText(text).performClick()

    @Test fun decadeCountsYearsAndAYearListsItsMoviesWithTrailer() {
        rule.openRoute(AppDestinations.decade(p.id, 1990))
        // "1 movie" checks the singular subtitle of a year row.
        shows("1990", "1 movie")
        click("1999")
        shows("The Matrix", "Trailer")
    }

    @Test fun filmographyKeepsOnlyThePlaylistsMovies() {
        rule.openRoute(AppDestinations.person(p.id, 6384, "Keanu Reeves"))
        shows("The Matrix", "Speed")
        // The person's film outside the playlist must be left out.
        rule.onNodeWithText("John Wick").assertDoesNotExist()
    }

    @Test fun collectionsAndThemesOpenTheirMovies() {
        rule.openRoute(AppDestinations.collections(p.id))
        shows("Class of 1994")
        click("Mind Benders")
        shows("Inception", "The Matrix")
        rule.openRoute(AppDestinations.theme(p.id, "family"))
        shows("Family Night", "Finding Nemo")
    }

    @Test fun searchFindsChannelsMoviesAndPeopleAndOpensAPerson() {
        rule.openRoute(AppDestinations.search(p.id))
        // "RE" must match, ignoring case, a channel, a movie and a person.
        rule.onNode(hasSetTextAction()).performTextInput("RE")
        shows("World Report 24", "The Shawshank Redemption", "Keanu Reeves")
        click("Keanu Reeves")
        shows("Speed")
    }

    @Test fun guideListsProgrammesOrNoGuide() {
        rule.openRoute(AppDestinations.epg(p.id))
        rule.waitForText("Morning Briefing", substring = true)
        // A channel without guide data shows "No guide".
        shows("CBC News", "No guide")
    }

    @Test fun sportsShowsNowAndNextAndFocusesTheFirstChannel() {
        rule.openRoute(AppDestinations.sports(p.id))
        // A "Next: " label means the guide loaded and the rows exist.
        rule.waitForText("Next: ", substring = true)
        rule.onNodeWithText("Sport Central").assertIsFocused()
        // CBC News is in no sport category.
        rule.onNodeWithText("CBC News").assertDoesNotExist()
    }

    @Test fun hushPlusShowsThisAccountsTitlesAndPlays() {
        val nav = rule.openRoute(AppDestinations.hushPlus(p.id))
        shows("The Long Whisper")
        click("Quiet Hours")
        // The player route carries the movie URL built from host, credentials and stream id 504.
        assertEquals("${p.host}/movie/demo/demo123/504.mp4", nav.currentBackStackEntry?.arguments?.getString("streamUrl"))
    }

    @Test fun badArgumentsShowEmptyStates() {
        // Decade 0 has no movies.
        rule.openRoute(AppDestinations.decade(p.id, 0))
        shows("No movies from this decade")
        // A person id that is not a number must show the empty text rather than fail.
        rule.openRoute("person/${p.id}/abc/x")
        shows("None of their films are in this playlist")
    }
}
