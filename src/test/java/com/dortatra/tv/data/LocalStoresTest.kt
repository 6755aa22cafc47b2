/*
 * Tests the on-device stores directly with the application context and no UI. They cover the PIN
 * and category locks, favourites per playlist, playlist keys, the history filters and saved
 * orders.
 */
package com.dortatra.tv.data

import com.dortatra.tv.TestEnv
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocalStoresTest {
    private val ctx get() = TestEnv.ctx

    @Test
    fun pinRefusesWrongPinAndRemovingItClearsLocks() {
        assertFalse(PinStore.checkPin(ctx, ""))
        PinStore.setPin(ctx, "1234")
        assertFalse(PinStore.checkPin(ctx, "4321"))
        assertTrue(PinStore.checkPin(ctx, "1234"))
        PinStore.toggleLock(ctx, "1")
        PinStore.toggleLock(ctx, "2")
        // Toggling "2" twice unlocks it again, so only "1" stays locked.
        PinStore.toggleLock(ctx, "2")
        assertEquals(setOf("1"), PinStore.lockedCategoryIds(ctx))
        // Removing the PIN also clears every locked category.
        PinStore.removePin(ctx)
        assertFalse(PinStore.hasPin(ctx))
        assertEquals(emptySet<String>(), PinStore.lockedCategoryIds(ctx))
    }

    @Test
    fun favouritesArePerPlaylist() {
        FavoritesStore.toggle(ctx, "demo", 101)
        // Favourites for "kid" are kept apart from those for "demo".
        FavoritesStore.toggle(ctx, "kid", 105)
        assertEquals(setOf(101), FavoritesStore.ids(ctx, "demo"))
        // A second toggle removes the favourite.
        FavoritesStore.toggle(ctx, "demo", 101)
        assertEquals(emptySet<Int>(), FavoritesStore.ids(ctx, "demo"))
        assertEquals(setOf(105), FavoritesStore.ids(ctx, "kid"))
    }

    @Test
    fun playlistsAreKeyedByLowercasedUsername() {
        PlaylistStore.add(ctx, Playlist("http://a", "Kid", "1"))
        // "Kid" and "kid" share the key "kid", so the second add replaces the first.
        PlaylistStore.add(ctx, Playlist("http://b", "kid", "2"))
        assertEquals(listOf(Playlist("http://b", "kid", "2")), PlaylistStore.getAll(ctx))
        // update finds the entry by its old id. The new id follows the new username, lowercased:
        // "Other" becomes "other".
        PlaylistStore.update(ctx, "kid", Playlist("http://c", "Other", "3"))
        assertEquals("other", PlaylistStore.getAll(ctx).single().id)
    }

    @Test
    fun continueWatchingKeepsOnlyPartlyWatchedNonLive() {
        // Every entry lasts 100_000 ms, and the title repeats the URL so results can be read by
        // title.
        fun e(url: String, live: Boolean, pos: Long, at: Long) = HistoryEntry("demo", url, url, live, pos, 100_000, at)
        WatchHistory.record(ctx, e("half", false, 50_000, 1))
        WatchHistory.record(ctx, e("live", true, 50_000, 2))
        WatchHistory.record(ctx, e("done", false, 99_000, 3))
        WatchHistory.record(ctx, e("unstarted", false, 0, 4))
        // all() returns entries newest first by watchedAt.
        assertEquals(listOf("unstarted", "done", "live", "half"), WatchHistory.all(ctx).map { it.title })
        // Only "half" remains: the live entry, the one at 99 % and the unstarted one are all
        // dropped.
        assertEquals(listOf("half"), WatchHistory.continueWatching(ctx).map { it.title })
    }

    @Test
    fun orderStoreKeepsUnsavedIdsAfterSavedOnes() {
        OrderStore.categories.setOrder(ctx, "demo", listOf("3", "1"))
        // Saved ids keep their saved order, and the unsaved "2" and "4" follow in input order.
        assertEquals(listOf("3", "1", "2", "4"), OrderStore.categories.ordered(ctx, "demo", listOf("1", "2", "3", "4")))
    }
}
