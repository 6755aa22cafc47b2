/*
 * Plain JVM tests, with no Android runner, of moviesPerYear and matchTitle.
 */
package com.dortatra.tv.discovery

import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.ui.screens.matchTitle
import com.dortatra.tv.ui.screens.moviesPerYear
import org.junit.Assert.assertEquals
import org.junit.Test

class DiscoveryRulesTest {
    private fun m(title: String, year: Int?) = MediaCard(0, title, year = year, isLive = false)
    private val movies = listOf(m("Speed", 1994), m("Gump", 1994), m("The Matrix", 1999), m("Y2K", 2000), m("Undated", null))

    @Test fun countsEachYearOfTheDecadeAndNoneWithoutMovies() {
        // 1994 has two movies and 1999 one; Y2K (2000) and Undated fall outside 1990 to 1999.
        assertEquals(listOf(0, 0, 0, 0, 2, 0, 0, 0, 0, 1), moviesPerYear(movies, 1990).map { it.second })
    }

    @Test fun matchesTitlesIgnoringCaseAndOuterSpaces() {
        // After trimming, "mATr" matches only The Matrix.
        assertEquals(listOf("The Matrix"), matchTitle(movies, "  mATr ").map { it.title })
        assertEquals(emptyList<MediaCard>(), matchTitle(movies, " "))
    }
}
