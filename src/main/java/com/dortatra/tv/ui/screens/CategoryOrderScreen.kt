/*
 * Shows a playlist's live categories for reordering. It loads them once per playlist id, keys them
 * by category id, and asks OrderStore for the saved order of those ids. Each move sets the local
 * order state and writes the store in the same callback, so the list redraws and the new order
 * persists.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.dortatra.tv.data.OrderStore
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.XtreamApi
import com.dortatra.tv.ui.theme.TextSecondary

/** The playlist's live categories in their saved order; the Live TV category list reads the same store. */
@Composable
fun CategoryOrderScreen(nav: NavController, playlistId: String) {
    val ctx = LocalContext.current
    val store = OrderStore.categories
    val result by rememberLoaded(playlistId) {
        // An unknown playlist id gives an empty map instead of a failed result.
        PlaylistStore.find(ctx, playlistId)?.let { XtreamApi.liveCategories(it) }.orEmpty().associateBy { it.categoryId }
    }
    TVScreen("Categories", { nav.popBackStack() }) {
        LoadedContent(result) { byId ->
            var order by remember { mutableStateOf(store.ordered(ctx, playlistId, byId.keys.toList())) }
            if (order.isEmpty()) Text("No categories", color = TextSecondary)
            LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Keying rows by category id lets Compose move the existing rows after a swap
                // instead of rebuilding them by position.
                itemsIndexed(order, key = { _, id -> id }) { i, id ->
                    ActionRow(byId.getValue(id).categoryName, null, moveActions(order, i) {
                        // Setting the state redraws the list at once; the store write makes the
                        // new order the one the Live TV list reads.
                        order = it
                        store.setOrder(ctx, playlistId, it)
                    })
                }
            }
        }
    }
}
