/*
 * UI tests for adding accounts, booting, the playlist home screen and profiles kept per account,
 * all run through MainActivity against the server TestEnv starts. Most tests store the demo
 * playlist, open a route with openRoute and click by visible text. ActiveProfile is cleared after
 * each test so one test's chosen profile cannot reach the next.
 */
package com.dortatra.tv.accounts

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.dortatra.tv.AppDestinations
import com.dortatra.tv.MainActivity
import com.dortatra.tv.TestEnv
import com.dortatra.tv.data.*
import com.dortatra.tv.openRoute
import com.dortatra.tv.waitForText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountsHomeProfilesTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val ctx get() = TestEnv.ctx

    @After fun tearDown() = ActiveProfile.clear()

    /**
     * performTextReplacement overwrites the field instead of appending to it.
     */
    private fun type(label: String, text: String) = rule.onNodeWithText(label).performTextReplacement(text)
    private fun click(text: String) = rule.onNodeWithText(text).performClick()
    /**
     * Reads a string argument of the current back-stack entry, or null when there is none.
     */
    private fun arg(nav: androidx.navigation.NavController, name: String) = nav.currentBackStackEntry?.arguments?.getString(name)

    /**
     * No route is opened, so the activity's start screen, the add-account form, is used.
     */
    @Test fun addAccountRefusesAnEmptyFieldThenBootsToHome() {
        type("Server URL", TestEnv.url)
        type("Username", "demo")
        // Password is still empty, so Save must refuse.
        click("Save")
        rule.onNodeWithText("Please fill in every field").assertExists()
        type("Password", "demo123")
        click("Save")
        // Home appears only after network work, so this waits in real time.
        rule.waitForText("Playlists")
        rule.onNodeWithText(TestEnv.url).assertExists()
    }

    @Test fun bootSkipsAFailingPlaylistAndStillLoadsTheNext() {
        // nobody/x is stored before demo, so boot meets a refused account first and must still go
        // on to demo.
        PlaylistStore.add(ctx, Playlist(TestEnv.url, "nobody", "x"))
        TestEnv.playlist()
        rule.openRoute(AppDestinations.BOOT)
        rule.waitForText("Playlists")
        // Guide entries for channel 107 show that demo's data loaded despite the earlier failure.
        assertTrue(EpgService.entries(107).isNotEmpty())
    }

    @Test fun homeAddsAPlaylistOrOpensTheMenuOfOne() {
        TestEnv.playlist()
        val nav = rule.openRoute(AppDestinations.TV_HOME)
        click("Add playlist")
        assertEquals(AppDestinations.LOGIN, nav.currentDestination?.route)
        // Returns to home before picking the playlist.
        rule.runOnUiThread { nav.popBackStack() }
        click("demo")
        // A playlist's id is its lowercased username, so clicking demo opens the menu for "demo".
        assertEquals("demo", arg(nav, "playlistId"))
    }

    @Test fun continueWatchingWithAutoResumeOpensThePlayer() {
        val p = TestEnv.playlist()
        val url = XtreamApi.movieUrl(p.host, p.username, p.password, 501, "mp4")
        // 60 s of 120 s watched, not live, so the entry counts as partly watched and shows under
        // Continue Watching.
        WatchHistory.record(ctx, HistoryEntry(p.id, "The Matrix", url, false, 60_000, 120_000, 1))
        // With auto-resume on, the click goes straight to the player with the movie's URL.
        AutoResumeStore.setEnabled(ctx, true)
        val nav = rule.openRoute(AppDestinations.TV_HOME)
        click("The Matrix")
        assertEquals(url, arg(nav, "streamUrl"))
    }

    @Test fun favouriteStripHidesUnwatchedChannelsWhenAsked() {
        val p = TestEnv.playlist()
        FavoritesStore.toggle(ctx, p.id, 101)
        FavoritesStore.toggle(ctx, p.id, 103)
        // Only favourite 101 has history; 103 has never been watched.
        WatchHistory.record(ctx, HistoryEntry(p.id, "CBC News", XtreamApi.liveUrl(p.host, p.username, p.password, 101), true, 0, 0, 1))
        // With this on, unwatched favourites are hidden, so CBC News shows and Sport Central must
        // not.
        ChannelPrefsStore.setHideUnwatched(ctx, true)
        rule.openRoute(AppDestinations.TV_HOME)
        rule.waitForText("CBC News")
        rule.onNodeWithText("Sport Central").assertDoesNotExist()
    }

    @Test fun playlistWithProfilesAsksWhoIsWatchingForThatAccount() {
        val p = TestEnv.playlist()
        ProfileStore.add(ctx, p.username, "Dad")
        // A profile chosen on account Kid must not skip the picker for demo.
        ActiveProfile.set("Kid", Profile("Mom")) // another account's choice doesn't count
        rule.openRoute(AppDestinations.menu(p.id))
        click("Dad")
        rule.onNodeWithText("Who's watching?").assertDoesNotExist()
        // Clicking Dad closes the picker and makes Dad the active profile.
        assertEquals(Profile("Dad"), ActiveProfile.get())
    }

    @Test fun settingsSwitchProfileAddsTheFirstProfileToThatAccountOnly() {
        // The other account is stored before demo, so a profile wrongly filed under the first
        // account would show up in "other".
        PlaylistStore.add(ctx, Playlist(TestEnv.url, "other", "x")) // stored first
        val p = TestEnv.playlist()
        val nav = rule.openRoute(AppDestinations.settings(p.id))
        click("Switch Profile")
        click("Add profile")
        // Pressing Add profile with no name prompts for one; the second press at 515 saves
        // Grandpa.
        rule.onNodeWithText("Enter a name").assertExists()
        type("Profile name", "Grandpa")
        click("Add profile")
        click("Grandpa")
        // The PROFILE label is expected once Grandpa is active.
        rule.onNodeWithText("PROFILE").assertExists()
        assertEquals(emptyList<Profile>(), ProfileStore.list(ctx, "other"))
        ActiveProfile.clear(null) // a restart forgets the session's choice
        rule.runOnUiThread { nav.navigate(AppDestinations.menu(p.id)) }
        // With no active profile, opening the menu asks again and lists the saved Grandpa.
        rule.onNodeWithText("Who's watching?").assertExists()
        rule.onNodeWithText("Grandpa").assertExists()
    }

    @Test fun accountRenamesTheActiveProfileAndLogsOut() {
        TestEnv.playlist()
        ProfileStore.add(ctx, "demo", "Mom")
        ActiveProfile.set("demo", Profile("Mom"))
        // "demo" is the playlist id that TestEnv.playlist stores.
        rule.openRoute(AppDestinations.settings("demo"))
        click("Account")
        type("Profile name", "Mum")
        click("Save")
        // Saving renames the stored profile in place rather than adding a second one.
        assertEquals(listOf(Profile("Mum")), ProfileStore.list(ctx, "demo"))
        click("Log out")
        // Logging out clears the active profile but keeps the account.
        assertEquals(null, ActiveProfile.get())
        rule.onNodeWithText("Mum").assertExists() // the picker asks on the same account
    }
}
