/*
 * Lets the user reorder and hide the sections of the playlist's sidebar menu. It starts from every
 * SidebarItem name in declaration order, and OrderStore.sections returns the saved order and the
 * hidden set. Each row has move up, move down and a show or hide action. Every change writes the
 * store and refreshes the matching local state, so the row redraws.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.dortatra.tv.data.OrderStore
import com.dortatra.tv.ui.screens.home.SidebarItem

/** The playlist menu's sections: reorder them, hide or show them; the menu reads the same store. */
@Composable
fun HomeLayoutScreen(nav: NavController, playlistId: String) {
    val ctx = LocalContext.current
    val store = OrderStore.sections
    var order by remember { mutableStateOf(store.ordered(ctx, playlistId, SidebarItem.values().map { it.name })) }
    var hidden by remember { mutableStateOf(store.hidden(ctx, playlistId)) }
    TVScreen("Home Screen Layout", { nav.popBackStack() }) {
        LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Rows are keyed by section name, so a move shifts existing rows instead of rebuilding
            // them.
            itemsIndexed(order, key = { _, id -> id }) { i, id ->
                val off = id in hidden
                // The toggle writes the store and then reads the hidden set back, instead of
                // flipping a local copy.
                val toggle = (if (off) "Show" else "Hide") to {
                    store.toggleHidden(ctx, playlistId, id)
                    hidden = store.hidden(ctx, playlistId)
                }
                // Ids are SidebarItem names, so valueOf turns each one back into its label. Hidden
                // sections stay in the list, dimmed and marked "Hidden", so they can be shown
                // again.
                ActionRow(SidebarItem.valueOf(id).label, if (off) "Hidden" else null,
                    moveActions(order, i) { order = it; store.setOrder(ctx, playlistId, it) } + toggle, dim = off)
            }
        }
    }
}
