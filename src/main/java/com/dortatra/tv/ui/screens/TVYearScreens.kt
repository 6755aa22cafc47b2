/*
 * Browses a playlist's movies by decade, then by year. The decade screen counts VOD movies per
 * year with moviesPerYear, and each year row opens the year screen. That screen filters the same
 * VOD list down to its year.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.dortatra.tv.AppDestinations
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.XtreamApi

/** The ten years from [startYear], each with its count of [movies]; a decade without any movie gives none. */
internal fun moviesPerYear(movies: List<MediaCard>, startYear: Int): List<Pair<Int, Int>> =
    (startYear until startYear + 10).map { y -> y to movies.count { it.year == y } }.takeIf { l -> l.any { it.second > 0 } }.orEmpty()

@Composable
fun TVDecadeYearsScreen(nav: NavController, playlistId: String, startYear: Int) =
    TVScreen("${startYear}s", { nav.popBackStack() }) {
        // startYear is a load key, so a different decade reloads. A decade with no dated movie
        // yields an empty list and the empty text.
        val years = rememberPlaylistLoad(playlistId, startYear) { moviesPerYear(XtreamApi.vodStreams(it), startYear) }
        // The subtitle is singular only for exactly one: 1 gives "1 movie" and 2 gives "2 movies".
        Rows(years, "No movies from this decade") { _, (y, n) ->
            SettingsCard("$y", if (n == 1) "1 movie" else "$n movies", cardIcon(Icons.Default.CalendarMonth)) {
                nav.navigate(AppDestinations.year(playlistId, y))
            }
        }
    }

@Composable
fun TVYearMoviesScreen(nav: NavController, playlistId: String, year: Int) =
    TVScreen("$year", { nav.popBackStack() }) {
        // Movies whose year is null never equal year, so they are left out.
        MovieRows(nav, playlistId, rememberPlaylistLoad(playlistId, year) { XtreamApi.vodStreams(it).filter { m -> m.year == year } }, "No movies from $year")
    }
