package com.dortatra.tv.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import com.dortatra.tv.data.XtreamCategory
import com.dortatra.tv.ui.theme.TextSecondary
import kotlinx.coroutines.CancellationException

/** The playlist's live categories in their saved order; the Live TV category list reads the same store. */
@Composable
fun CategoryOrderScreen(nav: NavController, playlistId: String) {
    val ctx = LocalContext.current
    val store = OrderStore.categories
    var cats by remember { mutableStateOf<List<XtreamCategory>?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    LaunchedEffect(playlistId) {
        try {
            val all = PlaylistStore.find(ctx, playlistId)?.let { XtreamApi.liveCategories(it) }.orEmpty()
            val byId = all.associateBy { it.categoryId }
            cats = store.ordered(ctx, playlistId, byId.keys.toList()).map { byId.getValue(it) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            error = e.message ?: e.toString()
        }
    }
    TVScreen("Categories", { nav.popBackStack() }) {
        val list = cats
        when {
            error != null -> Text(error!!, color = TextSecondary)
            list == null -> Text("Loading…", color = TextSecondary)
            list.isEmpty() -> Text("No categories", color = TextSecondary)
            else -> LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                itemsIndexed(list, key = { _, c -> c.categoryId }) { i, c ->
                    ActionRow(c.categoryName, null, moveActions(list, i) { moved ->
                        cats = moved
                        store.setOrder(ctx, playlistId, moved.map { it.categoryId })
                    })
                }
            }
        }
    }
}
