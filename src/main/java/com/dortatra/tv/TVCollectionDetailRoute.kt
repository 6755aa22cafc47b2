/*
 * Pulls the playlist id, collection id and name out of the route arguments and passes them to the
 * collection detail screen.
 */
package com.dortatra.tv

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.dortatra.tv.ui.screens.TVCollectionDetailScreen

@Composable
fun TVCollectionDetailRoute(
    scope: AnimatedContentScope, bs: NavBackStackEntry, nav: NavHostController,
) {
    val cid = bs.arguments?.getString("playlistId") ?: ""
    // The collection id arrives as a string; a missing or non-numeric value such as "abc" falls
    // back to 0.
    val collId = bs.arguments?.getString("collectionId")?.toIntOrNull() ?: 0
    // A missing name becomes an empty string rather than null.
    val name = bs.arguments?.getString("name") ?: ""
    TVCollectionDetailScreen(nav, cid, collId, name)
}
