/*
 * Renders a playlist's Live TV section. Categories are sorted by OrderStore and shown either as a
 * left sidebar or as a row of pills, with the chosen category's channels beside or below them.
 * Picking a locked category opens a PIN dialog, and a correct PIN adds that category to an
 * unlocked list that lasts while the screen is up. The channel pane loads streams for each
 * category, fetches a short EPG for the focused channel, can show a muted live preview, and opens
 * a dialog for favourites, recording and reminders on long press. Focus requesters are kept in
 * maps by row index, so D-pad moves between panes can aim at one row.
 */
package com.dortatra.tv.ui.screens

import android.text.format.DateFormat
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Alarm
import androidx.compose.material.icons.filled.FiberManualRecord
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.StarBorder
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.navigation.NavController
import com.dortatra.tv.AppDestinations
import com.dortatra.tv.data.DvrApi
import com.dortatra.tv.data.EpgEntry
import com.dortatra.tv.data.EpgService
import com.dortatra.tv.data.FavoritesStore
import com.dortatra.tv.data.LocalIsLiteMode
import com.dortatra.tv.data.MediaCard
import com.dortatra.tv.data.OrderStore
import com.dortatra.tv.data.PinStore
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.Reminders
import com.dortatra.tv.data.XtreamApi
import com.dortatra.tv.data.XtreamCategory
import com.dortatra.tv.ui.player.PinDialog
import com.dortatra.tv.ui.player.PinMode
import com.dortatra.tv.ui.theme.Cyan
import com.dortatra.tv.ui.theme.TextSecondary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
internal fun LiveTvSection(nav: NavController, p: Playlist, sidebar: Boolean) {
    val ctx = LocalContext.current
    val result by rememberLoaded(p.id) {
        val all = XtreamApi.liveCategories(p)
        val order = OrderStore.categories.ordered(ctx, p.id, all.map { it.categoryId })
        // A category id missing from the returned order has indexOf -1 and sorts first. sortedBy
        // is stable, so such ids keep the server's order among themselves.
        all.sortedBy { order.indexOf(it.categoryId) }
    }
    // A value of -1 means nothing has been picked yet, and the first unlocked category is shown.
    var picked by remember { mutableIntStateOf(-1) }
    // A value of -1 means no PIN dialog is open; otherwise it holds the index of the locked
    // category that asked for one.
    var pinFor by remember { mutableIntStateOf(-1) }
    // Categories opened with the PIN stay open while this screen is up.
    val unlocked = remember { mutableStateListOf<String>() }
    // Focus requesters for the sidebar rows, keyed by index and created on first request through
    // categorySidebarReqFor.
    val catFocus = remember { mutableMapOf<Int, FocusRequester>() }
    val firstPill = remember { FocusRequester() }
    LoadedContent(result) { cats ->
        val lockedIds = PinStore.lockedCategoryIds(ctx)
        val locked = { i: Int -> cats[i].categoryId.let { it in lockedIds && it !in unlocked } }
        // For example, if categories 0 and 1 are locked and 2 is open with nothing picked, sel is
        // 2. If every category is locked, sel is -1, and the pane shows "Choose a category".
        val sel = if (picked >= 0) picked else cats.indices.firstOrNull { !locked(it) } ?: -1
        // Tapping a locked category opens the PIN dialog instead of selecting it.
        val pick = { i: Int -> if (locked(i)) pinFor = i else picked = i }
        // With no categories, the message replaces both layouts and the PIN dialog.
        if (cats.isEmpty()) return@LoadedContent MenuMessage("No categories")
        // Pressing left from a channel row focuses the sidebar row of the selected category.
        // runCatching absorbs the exception that requestFocus throws when that requester is not
        // attached to a composed row.
        val toSidebar: () -> Unit = { runCatching { categorySidebarReqFor(catFocus, sel).requestFocus() } }
        // The pane is built once as a lambda, so both layouts place the same pane.
        val pane = @Composable {
            // In the sidebar layout the pane does not take focus, and its left edge leads back to
            // the sidebar. With pills it takes focus, and moving up goes to the first pill.
            ChannelsPane(
                nav, p, cats.getOrNull(sel), autoFocus = !sidebar,
                onLeftEdge = if (sidebar) toSidebar else NoOpAction,
                upTarget = if (sidebar) null else firstPill,
            )
        }
        if (sidebar) Row {
            // The fixed 220dp width leaves the rest of the row to the channel pane.
            LazyColumn(Modifier.width(220.dp).testTag("category-sidebar")) {
                // Focus alone shows an open category; a locked one waits for Enter and the PIN.
                val item = CategorySidebarItemContent(cats, sel, { if (!locked(it)) picked = it }, pick, catFocus)
                items(cats.size) { item(this, it) }
            }
            pane()
        } else Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            LazyRow(Modifier.testTag("category-pills"), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Only the pill layout uses firstPill; the pane uses it as its up target.
                val item = LiveCategoryPanelItemContent(cats, sel, firstPill, pick)
                items(cats.size) { item(this, it) }
            }
            pane()
        }
        // On confirm the category is added to the unlocked list and selected. pinFor is reset last
        // because the earlier steps index cats with it.
        if (pinFor >= 0) PinDialog(
            PinMode.Verify,
            title = "Enter PIN for ${cats[pinFor].categoryName}",
            onDismiss = { pinFor = -1 },
            onConfirm = { unlocked += cats[pinFor].categoryId; picked = pinFor; pinFor = -1 },
            verify = { PinStore.checkPin(ctx, it) },
        )
    }
}

@Composable
private fun ChannelsPane(
    nav: NavController, p: Playlist, cat: XtreamCategory?, autoFocus: Boolean,
    onLeftEdge: () -> Unit, upTarget: FocusRequester?,
) {
    // A null category, such as when every category is still locked, shows a prompt instead of
    // loading anything.
    if (cat == null) return MenuMessage("Choose a category")
    val ctx = LocalContext.current
    // Keyed on the category object, so picking a different category fetches its streams.
    val result by rememberLoaded(cat) { XtreamApi.liveStreams(p, cat.categoryId) }
    // Both counters are passed down to the row content. favs is read from FavoritesStore again
    // whenever favVersion changes.
    val epgVersion = remember { mutableStateOf(0) }
    val favVersion = remember { mutableStateOf(0) }
    val favs = remember(favVersion.value) { FavoritesStore.ids(ctx, p.id) }
    // Resets to null when the category changes, so the preview goes away until a row in the new
    // list gains focus.
    var focused by remember(cat) { mutableStateOf<MediaCard?>(null) }
    var actionsFor by remember { mutableStateOf<MediaCard?>(null) }
    // True while any channel row holds focus; the preview receives it.
    val paneFocused = remember { mutableStateOf(false) }
    // Keyed on the category, so each new list gets fresh requesters instead of ones tied to the
    // old rows.
    val firstFocus = remember(cat) { FocusRequester() }
    val focusMap = remember(cat) { mutableMapOf<Int, FocusRequester>() }
    // Runs each time focus moves to another channel. runCatching keeps a failed EPG fetch from
    // reaching the UI.
    LaunchedEffect(focused) { focused?.let { runCatching { refreshShortEpg(p.host, p.username, p.password, it, epgVersion) } } }
    // After the list loads, the auto-focus effect waits one frame with withFrameNanos, so the
    // first row is laid out before requestFocus. runCatching covers the case where the row is
    // still not attached.
    LoadedContent(result) { list ->
        if (list.isEmpty()) return@LoadedContent MenuMessage("No channels")
        // With pills a category is picked by click, so its channels take focus; a sidebar keeps it.
        LaunchedEffect(list) { if (autoFocus) { withFrameNanos { }; runCatching { firstFocus.requestFocus() } } }
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            // hasFocus is true while any row inside the column holds focus, not only the column
            // itself.
            LazyColumn(Modifier.weight(1f).onFocusChanged { paneFocused.value = it.hasFocus }, verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // Rows report focus, click and long press by index. A click opens the player with
                // that channel's URL and title, and a long press opens the actions dialog.
                val item = ChannelsPaneItemContent(
                    firstFocus, list, favs, { focused = list[it] },
                    { nav.navigate(AppDestinations.player(p.id, list[it].url, list[it].title, true)) },
                    { actionsFor = list[it] }, onLeftEdge, ctx, p.id, focusMap, upTarget, epgVersion, favVersion,
                )
                items(list.size) { item(this, it) }
            }
            val preview = focused
            // The preview is skipped in lite mode and until some channel has been focused.
            if (preview != null && !LocalIsLiteMode.current) ChannelPreview(preview, paneFocused, Modifier.weight(1f))
        }
    }
    // Dismissing the dialog clears actionsFor, which removes it.
    actionsFor?.let { ChannelActions(p, it, favVersion) { actionsFor = null } }
}

@Composable
private fun ChannelPreview(card: MediaCard, paneFocused: MutableState<Boolean>, modifier: Modifier) {
    // Starts true and turns false on pause or when the preview leaves composition; the unmute
    // coroutine reads it.
    val resumed = remember { mutableStateOf(true) }
    LifecycleResumeEffect(Unit) {
        resumed.value = true
        onPauseOrDispose { resumed.value = false }
    }
    // The player starts muted; the delayed restore below may raise the volume later.
    val player = rememberVideoPlayer(card.url) { volume = 0f }
    // Keyed on the player, so each new player starts its own unmute coroutine on the main
    // dispatcher. The scope is handed to PreviewAudioUnmuteDisposable, which is this effect's
    // dispose result.
    DisposableEffect(player) {
        val unmute = CoroutineScope(Dispatchers.Main)
        unmute.launch { restoreVolumeAfterDelay(resumed, paneFocused, player) }
        PreviewAudioUnmuteDisposable(unmute)
    }
    // 16 / 9f is float division, so the preview keeps a 16:9 shape.
    VideoPane(player, null, modifier.aspectRatio(16 / 9f).testTag("preview"))
}

@Composable
private fun ChannelActions(
    p: Playlist, ch: MediaCard, favVersion: MutableState<Int>, onDismiss: () -> Unit,
) {
    val ctx = LocalContext.current
    // The record action toasts after its network call, so it must resume on the main thread.
    val scope = rememberCoroutineScope { Dispatchers.Main }
    // "actions" shows the main cards. TvChannelReminderAction receives this state, and "reminder"
    // swaps in the next-programme card.
    val phase = remember { mutableStateOf("actions") }
    val recBusy = remember { mutableStateOf(false) }
    val activeRec = remember { mutableStateOf<DvrApi.Recording?>(null) }
    val recCheckTick = remember { mutableStateOf(0) }
    // Queried again each time recCheckTick changes. The record action receives the tick, and the
    // result chooses between "Record" and "Stop recording".
    LaunchedEffect(recCheckTick.value) { activeRec.value = DvrApi.activeRecording(DvrApi.userIdFor(p), ch.title) }
    // The empty confirm button leaves the dialog with no buttons, so it closes by dismissing or
    // through one of its cards.
    AlertDialog(onDismiss, {}, title = { Text(ch.title) }, text = {
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            if (phase.value == "reminder") {
                val next = EpgService.nextUp(ch.streamId)
                // Without an upcoming EPG entry for the channel there is nothing to schedule.
                if (next == null) MenuMessage("No upcoming programme")
                else SettingsCard(next.title, "Starts at ${DateFormat.getTimeFormat(ctx).format(next.startMs)}", cardIcon(Icons.Filled.Alarm)) {
                    Reminders.schedule(ctx, ch.title, next)
                    onDismiss()
                }
            } else {
                // Read from the store on each recomposition, so the label follows the stored
                // favourite state.
                val fav = ch.streamId in FavoritesStore.ids(ctx, p.id)
                SettingsCard(
                    if (fav) "Remove from favourites" else "Add to favourites", "Favourite channels show on Home",
                    cardIcon(Icons.Filled.Star), ChannelActionsFavoriteToggle(ctx, p.id, ch, onDismiss, favVersion),
                )
                SettingsCard(
                    if (activeRec.value == null) "Record" else "Stop recording",
                    "Records until the programme ends",
                    cardIcon(Icons.Filled.FiberManualRecord),
                    TvChannelRecordAction(ctx, p.id, scope, recBusy, activeRec, ch, onDismiss, recCheckTick),
                )
                SettingsCard("Remind me", "When the next programme starts", cardIcon(Icons.Filled.Alarm), TvChannelReminderAction(phase))
            }
        }
    })
}

// The maps are remembered mutable maps; a row's requester is made the first time it is asked for.
internal fun categorySidebarReqFor(focusByIndex: Map<Int, FocusRequester>, index: Int) =
    (focusByIndex as MutableMap).getOrPut(index) { FocusRequester() }

/**
 * The same on-demand lookup, used for channel rows.
 */
internal fun channelsPaneReqFor(focusByIndex: Map<Int, FocusRequester>, index: Int) = categorySidebarReqFor(focusByIndex, index)

/**
 * A full-width pill that calls onFocus when it gains focus, so moving onto an open sidebar row can
 * select it. It runs onEnter on a click or a confirm key.
 */
@Composable
internal fun CategoryRow(name: String, isSelected: Boolean, modifier: Modifier, onFocus: () -> Unit, onEnter: () -> Unit) =
    LiveCategoryPill(name, isSelected, modifier.fillMaxWidth().onFocusChanged { if (it.isFocused) onFocus() }, onEnter)

/**
 * A selected pill gets cyan text and a cyan border; the others get white text and a faint border.
 */
@Composable
internal fun LiveCategoryPill(name: String, isSelected: Boolean, modifier: Modifier, onClick: () -> Unit) = Text(
    name,
    color = if (isSelected) Cyan else Color.White,
    fontSize = 15.sp,
    modifier = modifier.focusGlow()
        .border(1.dp, if (isSelected) Cyan else Color(0x33FFFFFF), RoundedCornerShape(10.dp))
        .clickableWithEnter(onClick).padding(horizontal = 16.dp, vertical = 8.dp),
)

/**
 * The key handler returns true only for a D-pad Left key down. Short-circuiting means onLeftEdge
 * runs only then, and consuming the key stops the default left focus move. A long press opens the
 * channel actions instead of playing.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun ChannelRow(
    displayIndex: Int, card: MediaCard, epg: EpgEntry?, nextUp: EpgEntry?, isFavorite: Boolean, modifier: Modifier,
    onFocus: () -> Unit, onClick: () -> Unit, onLongPress: () -> Unit, onLeftEdge: () -> Unit, onToggleFavorite: () -> Unit,
) = Row(
    modifier.fillMaxWidth().focusGlow(onFocus)
        .onKeyEvent { it.key == Key.DirectionLeft && it.type == KeyEventType.KeyDown && true.also { onLeftEdge() } }
        .combinedClickable(onLongClick = onLongPress, onClick = onClick)
        .padding(horizontal = 16.dp, vertical = 10.dp),
    verticalAlignment = Alignment.CenterVertically,
) {
    Text("$displayIndex", color = TextSecondary, fontSize = 14.sp, modifier = Modifier.width(36.dp))
    Column(Modifier.weight(1f)) {
        Text(card.title, color = Color.White, fontSize = 16.sp)
        epg?.let { Text("Now: ${it.title}", color = Cyan, fontSize = 13.sp) }
        nextUp?.let { Text("Next: ${it.title}", color = TextSecondary, fontSize = 13.sp) }
    }
    // The star has its own click handler, so tapping it toggles the favourite without playing the
    // channel.
    Icon(
        if (isFavorite) Icons.Filled.Star else Icons.Outlined.StarBorder,
        if (isFavorite) "Remove favourite" else "Add favourite",
        Modifier.clickable(onClick = onToggleFavorite).padding(8.dp),
        tint = if (isFavorite) Cyan else TextSecondary,
    )
}
