/*
 * Tests the network clients against the server TestEnv starts. It covers the panel's login check
 * and category filter, how the EPG picks now and next by the clock, and DVR refusals returned as
 * Error messages with the server's text. Each test stores the demo playlist and runs its suspend
 * calls in runBlocking.
 */
package com.dortatra.tv.data

import com.dortatra.tv.TestEnv
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteApisTest {
    @Test
    fun panelFiltersByCategoryAndRefusesABadLogin() = runBlocking {
        val p = TestEnv.playlist()
        // With a wrong password, the call fails with an HttpException carrying status 401.
        val refused = runCatching { XtreamApi.liveCategories(p.copy(password = "wrong"), fresh = true) }.exceptionOrNull()
        assertEquals(401, (refused as HttpException).code)
        val sports = XtreamApi.liveStreams(p, "2", fresh = true)
        // Only streams of category "2" come back, two of them on this server.
        assertEquals(listOf("2", "2"), sports.map { it.categoryId })
        // A stream's url equals liveUrl built from host, credentials and stream id.
        assertEquals(XtreamApi.liveUrl(p.host, "demo", "demo123", sports[0].streamId), sports[0].url)
    }

    @Test
    fun epgEntriesArePickedByTheClock() = runBlocking {
        val p = TestEnv.playlist()
        // The fetch fills the entries that nowPlaying and nextUp read at 634 and 636.
        val all = EpgService.fetchShortEpg(p.host, p.username, p.password, 101)
        val now = EpgService.nowPlaying(101)!!
        assertTrue(now.startMs <= System.currentTimeMillis() && System.currentTimeMillis() < now.stopMs)
        // The entry after the current one is next, so all[0] is airing now.
        assertEquals(all[1], EpgService.nextUp(101))
        // At an entry's start time it counts as playing, because the start is inclusive.
        assertEquals(all[1], EpgService.nowPlaying(101, all[1].startMs))
        // At the last entry's stop time nothing plays, because the stop is exclusive.
        assertNull(EpgService.nowPlaying(101, all.last().stopMs))
        // Channel 108 has no guide, so lookups for it return null.
        assertTrue(EpgService.fetchShortEpg(p.host, p.username, p.password, 108).isEmpty())
        assertNull(EpgService.nowPlaying(108))
    }

    @Test
    fun dvrRefusalsReachTheUserAsTheServersMessage() = runBlocking {
        val p = TestEnv.playlist()
        val uid = DvrApi.userIdFor(p)
        // The end is in epoch seconds, ten minutes from now.
        val end = System.currentTimeMillis() / 1000 + 600
        val url = XtreamApi.liveUrl(p.host, p.username, p.password, 101)
        assertTrue(DvrApi.recordNow(uid, url, "CBC News", "The National", end) is DvrApi.RecordNowResult.Success)
        // A second recording of the same channel is refused with the server's message.
        assertEquals(DvrApi.RecordNowResult.Error("Already recording CBC News"), DvrApi.recordNow(uid, url, "CBC News", "x", end))
        // end - 1200 lies ten minutes in the past.
        assertEquals(DvrApi.RecordNowResult.Error("This program has already ended"),
            DvrApi.recordNow(uid, url, "World Report 24", "x", end - 1200))
        val rec = DvrApi.activeRecording(uid, "CBC News")!!
        // Another user cannot delete this recording; delete returns false rather than throwing.
        assertFalse(DvrApi.delete("kid", rec.rec_id))
        assertTrue(DvrApi.delete(uid, rec.rec_id))
        assertNull(DvrApi.activeRecording(uid, "CBC News"))
    }
}
