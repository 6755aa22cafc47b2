/*
 * Builds the TV settings screen as one scrolling list of section headers and focusable cards, most
 * of which navigate to other routes through the NavController. Local Compose state mirrors values
 * from PinStore, AutoResumeStore and LayoutPrefsStore, and the handlers write the store and then
 * update the mirror so the list recomposes. Every PIN-gated action puts a closure in
 * pendingPinAction and opens one shared PIN dialog. That dialog's mode, Verify or SetNew, follows
 * hasPin, and its confirm callback runs the closure. SettingsCard, LockRow and BackBtn are the
 * focus-highlighted building blocks that D-pad users move between.
 */
package com.dortatra.tv.ui.screens

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Undo
import androidx.compose.material.icons.filled.Category
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.Dns
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.dortatra.tv.BuildConfig
import com.dortatra.tv.data.ActiveProfile
import com.dortatra.tv.data.AutoResumeStore
import com.dortatra.tv.data.LayoutPrefsStore
import com.dortatra.tv.data.PinStore
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.data.XtreamCategory
import com.dortatra.tv.demo.DemoController
import com.dortatra.tv.ui.player.PinDialog
import com.dortatra.tv.ui.player.PinMode
import com.dortatra.tv.ui.screens.home.LayoutChooserDialog
import com.dortatra.tv.ui.theme.Cyan as cyan
import com.dortatra.tv.ui.theme.TextSecondary as textSecondary
import kotlinx.coroutines.launch

// MARK: - TV Settings Screen
//
// Sections (top to bottom):
//   Profile (only while a profile is active) — Account, Switch Profile
//   General — Device Playlists, View History, JollyPlay (Canada/Mate flavors)
//     then Speed test and Crash log
//   Layout (when layout switching is allowed) — Choose Layout
//   Home Screen — Home Screen Layout, Categories, Auto-Resume
//   Media — Media Center, Channel Preferences
//     then My recordings and My content requests
//   Screen Recorder — start / stop a demo screen recording
//   Demo (only when the demo trigger is enabled)
//   Parental Controls — set/change PIN, remove PIN
//   Live TV Categories — per-category locks
@androidx.compose.runtime.Composable
fun TVSettingsScreen(nav: NavController, playlistId: String) {
            val ctx = LocalContext.current
            // Coroutines launched on this scope are cancelled when this screen leaves composition.
            val scope = rememberCoroutineScope()
            // Looked up once and kept across recompositions. A null result skips the category load
            // and hides the no-profile Switch Profile row, so no lock rows appear.
            val playlist = remember { PlaylistStore.find(ctx, playlistId) }

            // Parental-controls state. One PIN dialog serves every gated action;
            // pendingPinAction runs once the PIN step succeeds.
            val hasPin = remember { mutableStateOf(PinStore.hasPin(ctx)) }
            // Filled asynchronously by the LaunchedEffect below. It stays empty until the load
            // finishes, and stays empty for good when the playlist is missing.
            val categories = remember { mutableStateOf<List<XtreamCategory>>(emptyList()) }
            // Mirrors the stored set of locked category ids. Membership decides each LockRow's
            // Locked/Open label and whether a tap on that row needs the PIN.
            val lockedIds = remember { mutableStateOf(PinStore.lockedCategoryIds(ctx)) }
            // Read once from AutoResumeStore. After that, only the switch's handler changes it,
            // and that handler writes the store first.
            val autoResumeEnabled = remember { mutableStateOf(AutoResumeStore.isEnabled(ctx)) }
            // Shared by Set/Change PIN, Remove PIN and category unlocks. The dialog at the bottom
            // of this composable exists only while this is true.
            val pinDialogOpen = remember { mutableStateOf(false) }
            // Starts as a no-op. Every click that opens the dialog overwrites it first, and only
            // the dialog's confirm callbacks invoke it, so an action whose dialog was dismissed is
            // replaced before it could ever run.
            val pendingPinAction = remember { mutableStateOf<() -> Unit>({}) }

            // Layout switching between Top Bar and Left Sidebar.
            val layoutChooserOpen = remember { mutableStateOf(false) }
            // Stored mode string. Only "sidebar" is special-cased on this screen.
            val layoutMode = remember { mutableStateOf(LayoutPrefsStore.mode(ctx)) }
            // Any value other than "sidebar" shows as Top Bar. For example, "sidebar" gives "Left
            // Sidebar", and any other or unknown string gives "Top Bar".
            val layoutLabel = if (layoutMode.value == "sidebar") "Left Sidebar" else "Top Bar"

            // Keyed on playlistId, so the effect body runs on first composition and again only
            // when the id changes.
            LaunchedEffect(playlistId) {
                if (playlist != null) {
                    // The load is launched on the screen's scope instead of running in the
                    // effect's own coroutine. Because of that, it is cancelled when the screen
                    // leaves composition, not when the effect restarts.
                    scope.launch {
                        val data = loadCategories(playlist)
                        // A null liveCategories becomes an empty list. Names are sorted
                        // case-insensitively: "news", "Movies", "Kids" come out as Kids, Movies,
                        // news.
                        categories.value = (data.liveCategories ?: emptyList())
                            .sortedBy { it.categoryName.lowercase() }
                    }
                }
            }

            // Demo-mode bundle state
            val demoPhase by DemoController.phase.collectAsState()
            val demoOutputPath by DemoController.outputPath.collectAsState()
            val demoUploadStatus by DemoController.uploadStatus.collectAsState()
            // The screen-recorder card reads these States itself.
            val demoPhaseLive = DemoController.phase.collectAsState()
            val demoUploadLive = DemoController.uploadStatus.collectAsState()
            val demoLastClip = DemoController.outputPath.collectAsState()
            val demoTriggerEnabled = false

            // The header row sits outside the LazyColumn, so it stays fixed while only the list
            // below it scrolls.
            Column(
                Modifier
                    .fillMaxSize()
                    .background(Color.Black)
            ) {
            // Header
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 48.dp, vertical = 28.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                BackBtn(onClick = { nav.popBackStack() })
                Spacer(Modifier.width(16.dp))
                Text("Parental Controls", color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.Black)
            }

            // Sections are laid out top to bottom in the order listed above. Each conditional
            // section is decided again whenever this content recomposes: the active profile, the
            // build flavor, layout permission and hasPin.
            LazyColumn(
                contentPadding = PaddingValues(horizontal = 48.dp, vertical = 0.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // ── Profile rows (only while a profile is active) ───────────
                if (ActiveProfile.isActive()) {
                    item {
                        Text(
                            "PROFILE",
                            color = textSecondary,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold,
                            letterSpacing = 1.sp,
                            modifier = Modifier.padding(top = 12.dp, bottom = 4.dp)
                        )
                    }

                    // Read while the list is built. A null name falls back to the edit/log-out
                    // hint as the Account subtitle.
                    val profileName: String? = ActiveProfile.get()?.name

                    // ── Account ─────────────────────────────────────────────
                    item {
                        SettingsCard(
                            title = "Account",
                            subtitle = profileName ?: "Tap to edit your profile or log out",
                            icon = {
                                val icon = Icons.Default.Person

                                Icon(icon, null, Modifier.size(22.dp), cyan)
                            },
                            onClick = { nav.navigate(Route.PARENT_PROFILE) }
                        )
                    }

                    // ── Switch Profile ──────────────────────────────────────
                    item {
                        // Clears the active profile before leaving for the picker. That means the
                        // Profile section is not built the next time this list is composed.
                        SettingsCard(
                            title = "Switch Profile",
                            subtitle = "Back to who's watching",
                            icon = {
                                val icon = Icons.Default.SwapHoriz

                                Icon(icon, null, Modifier.size(22.dp), cyan)
                            },
                            onClick = {
                                ActiveProfile.clear()
                                nav.navigate(Route.PROFILE_PICKER) {
                                    // Pops the back stack up to and including an existing picker
                                    // entry, if there is one, so the new picker replaces it
                                    // instead of stacking a second copy.
                                    popUpTo(Route.PROFILE_PICKER) { inclusive = true }
                                }
                            }
                        )
                    }

                    // Spacer items only separate sections. They have no focus modifier, so D-pad
                    // movement passes over them.
                    item {
                        Spacer(Modifier.height(8.dp))
                    }
                }

                // With no profile yet, the Switch Profile item leads to the picker.
                if (!ActiveProfile.isActive() && playlist != null) item { SwitchProfileItem(null, ctx, nav, playlist).run { invoke() } }

                // Section headers are plain Text items with no focus modifier, so D-pad focus
                // moves from card to card and skips them.
                item {
                    Text(
                        "GENERAL",
                        color = textSecondary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 1.sp,
                        modifier = Modifier.padding(top = 12.dp, bottom = 4.dp)
                    )
                }

                // ── Device Playlists ────────────────────────────────────────
                item {
                    SettingsCard(
                        title = "Device Playlists",
                        subtitle = "Filled in for you — edit anytime to save changes",
                        icon = {
                            val icon = Icons.Default.Dns

                            Icon(icon, null, Modifier.size(22.dp), cyan)
                        },
                        onClick = { nav.navigate(Route.DEVICE_PLAYLISTS) }
                    )
                }

                // ── View History ────────────────────────────────────────────
                item {
                    SettingsCard(
                        title = "View History",
                        subtitle = "Recently watched and removed channels",
                        icon = {
                            val icon = Icons.AutoMirrored.Filled.Undo

                            Icon(icon, null, Modifier.size(22.dp), cyan)
                        },
                        onClick = { nav.navigate(Route.VIEW_HISTORY) }
                    )
                }

                // ── JollyPlay — Canada and Mate flavors only ────────────────
                if (BuildConfig.FLAVOR == "canada" || BuildConfig.FLAVOR == "mate") {
                    // BuildConfig.FLAVOR is compared to exactly "canada" and "mate". Any other
                    // flavor leaves the JollyPlay row out of the list.
                    item {
                        SettingsCard(
                            title = "JollyPlay",
                            subtitle = "Open JollyPlay",
                            icon = {
                                val icon = Icons.Default.PlayArrow

                                Icon(icon, null, Modifier.size(22.dp), cyan)
                            },
                            onClick = { nav.navigate(Route.JOLLYPLAY) }
                        )
                    }
                }

                // ── Tools ───────────────────────────────────────────────────
                item { SpeedTestItem(nav).run { invoke() } }
                item { CrashLogItem(nav).run { invoke() } }

                // ── Choose Layout (Top Bar vs Left Sidebar) ──────────────────
                if (LayoutPrefsStore.isLayoutSwitchAllowed()) {
                    item {
                        Spacer(Modifier.height(8.dp))
                    }

                    item {
                        Text(
                            "LAYOUT",
                            color = textSecondary,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold,
                            letterSpacing = 1.sp,
                            modifier = Modifier.padding(top = 12.dp, bottom = 4.dp)
                        )
                    }

                    item {
                        // Unlike most cards, this one opens LayoutChooserDialog at the bottom of
                        // this composable instead of navigating. Its subtitle reads layoutMode, so
                        // it updates as soon as a mode is picked.
                        SettingsCard(
                            title = "Choose Layout",
                            subtitle = layoutLabel,
                            icon = {
                                val icon = Icons.Default.Dashboard

                                Icon(icon, null, Modifier.size(22.dp), cyan)
                            },
                            onClick = { layoutChooserOpen.value = true }
                        )
                    }
                }

                item {
                    Spacer(Modifier.height(8.dp))
                }

                item {
                    Text(
                        "HOME SCREEN",
                        color = textSecondary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 1.sp,
                        modifier = Modifier.padding(top = 12.dp, bottom = 4.dp)
                    )
                }

                // ── Home-screen layout editor ────────────────────────────────
                item {
                    // The playlist id is appended as a path segment. For example, id "p1"
                    // navigates to "${Route.HOME_LAYOUT}/p1".
                    SettingsCard(
                        title = "Home Screen Layout",
                        subtitle = "Reorder and hide Home rows",
                        icon = {
                            val icon = Icons.Default.Home

                            Icon(icon, null, Modifier.size(22.dp), cyan)
                        },
                        onClick = { nav.navigate("${Route.HOME_LAYOUT}/$playlistId") }
                    )
                }

                // ── Category Order Editor ────────────────────────────────────
                item {
                    // Uses the same route-plus-playlist-id pattern as Home Screen Layout, here
                    // with Route.CATEGORY_ORDER.
                    SettingsCard(
                        title = "Categories",
                        subtitle = "Reorder live TV categories",
                        icon = {
                            val icon = Icons.Default.Category

                            Icon(icon, null, Modifier.size(22.dp), cyan)
                        },
                        onClick = { nav.navigate("${Route.CATEGORY_ORDER}/$playlistId") }
                    )
                }

                // Auto-Resume toggle — Movies / Series / DVR.
                item {
                    // Built by hand instead of with SettingsCard. The row itself has no focusable
                    // or click modifier, so only the Switch takes D-pad focus and toggles the
                    // setting.
                    val cardBg = Color.White.copy(0.06f)
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .background(cardBg, RoundedCornerShape(12.dp))
                            .padding(horizontal = 20.dp, vertical = 16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A weight of 1f gives the text column all the width the switch does not
                        // use, which pushes the switch to the right edge.
                        Column(Modifier.weight(1f)) {
                            Text(
                                "Enable Auto-Resume on Home Rows",
                                color = Color.White,
                                fontSize = 17.sp,
                                fontWeight = FontWeight.Bold
                            )
                            Text(
                                "Continue watching Movies, Series, and DVR on the Home screen",
                                color = textSecondary,
                                fontSize = 13.sp
                            )
                        }
                        // The new value is persisted to AutoResumeStore before the local state
                        // changes. The switch then redraws from autoResumeEnabled on the next
                        // recomposition.
                        Switch(
                            checked = autoResumeEnabled.value,
                            onCheckedChange = {
                                AutoResumeStore.setEnabled(ctx, it)
                                autoResumeEnabled.value = it
                            },
                            colors = SwitchDefaults.colors(
                                checkedTrackColor = cyan,
                                checkedThumbColor = Color.White,
                                uncheckedTrackColor = Color.White.copy(0.15f),
                                uncheckedThumbColor = Color.White.copy(0.45f)
                            )
                        )
                    }
                }

                item {
                    Spacer(Modifier.height(8.dp))
                }

                item {
                    Text(
                        "MEDIA",
                        color = textSecondary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 1.sp,
                        modifier = Modifier.padding(top = 12.dp, bottom = 4.dp)
                    )
                }

                // ── Media Center (DVR) ───────────────────────────────────────
                item {
                    SettingsCard(
                        title = "Media Center",
                        subtitle = "Recordings and DVR sources",
                        icon = {
                            val icon = Icons.Default.Movie

                            Icon(icon, null, Modifier.size(22.dp), cyan)
                        },
                        onClick = { nav.navigate(Route.DVR_SOURCE_CARDS) }
                    )
                }

                // ── Channel Preferences ──────────────────────────────────────
                item {
                    SettingsCard(
                        title = "Channel Preferences",
                        subtitle = "Hide unwatched channels on your Home channel strip",
                        icon = {
                            val icon = Icons.Default.Tune

                            Icon(icon, null, Modifier.size(22.dp), cyan)
                        },
                        onClick = { nav.navigate(Route.CHANNEL_PREFERENCES) }
                    )
                }

                // Called directly: handed over as a function value, the Compose compiler's missing
                // bridge method makes the call fail at run time.
                item { RecordingsItem(nav, playlistId)(this) }
                item { ContentRequestsItem(nav, playlistId)(this) }

                // ── Screen recorder ─────────────────────────────────────────
                item(content = sectionSpacer)
                item(content = screenRecorderHeader)
                item { RecordingItem(ctx, demoPhaseLive, demoUploadLive, demoLastClip).run { invoke() } }

                // ── Demo Snapshot: live status; tap copies the last clip path ──
                if (demoTriggerEnabled) {
                    item {
                        Spacer(Modifier.height(8.dp))
                    }

                    item {
                        Text(
                            "DEMO",
                            color = textSecondary,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold,
                            letterSpacing = 1.sp,
                            modifier = Modifier.padding(top = 12.dp, bottom = 4.dp)
                        )
                    }

                    item {
                        Column(
                            Modifier
                                .fillMaxWidth()
                                .background(Color(0x08FFFFFF), RoundedCornerShape(12.dp))
                                .focusable()
                                .clickableWithEnter {
                                    val clip = demoOutputPath ?: return@clickableWithEnter
                                    val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                    clipboard.setPrimaryClip(ClipData.newPlainText("Demo clip", clip))
                                }
                                .padding(horizontal = 20.dp, vertical = 16.dp)
                        ) {
                            Text("Demo Snapshot", color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                            Text("Phase: $demoPhase", color = textSecondary, fontSize = 13.sp)
                            Text("Upload: $demoUploadStatus", color = textSecondary, fontSize = 13.sp)
                            Text("Last clip: $demoOutputPath", color = textSecondary, fontSize = 13.sp)
                        }
                    }
                }

                item {
                    Spacer(Modifier.height(8.dp))
                }

                item {
                    Text(
                        "PARENTAL CONTROLS",
                        color = textSecondary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 1.sp,
                        modifier = Modifier.padding(top = 12.dp, bottom = 4.dp)
                    )
                }

                // PIN management actions
                item {
                    // The same pending closure runs after each dialog step and picks its branch
                    // from hasPin. With no PIN: SetNew stores the PIN, then the closure sees
                    // false, sets hasPin true and closes the dialog. With a PIN: Verify passes,
                    // the closure sees true and sets it false, and the dialog turns into SetNew.
                    // Once the new PIN is stored, the closure runs again, takes the else branch,
                    // sets hasPin true and closes.
                    SettingsCard(
                        title = if (hasPin.value) "Change PIN" else "Set a PIN",
                        subtitle = if (hasPin.value) {
                            "Update the four-digit PIN"
                        } else {
                            "Required to apply locks"
                        },
                        icon = {
                            val icon = Icons.Default.Lock

                            Icon(icon, null, Modifier.size(22.dp), cyan)
                        },
                        onClick = {
                            pendingPinAction.value = {
                                if (hasPin.value) {
                                    // Old PIN verified: the open dialog switches to entering a new one.
                                    hasPin.value = false
                                } else {
                                    // This is reached only from SetNew's confirm, after
                                    // PinStore.setPin has run. Both writes happen in one handler,
                                    // so the next recomposition closes the dialog instead of
                                    // briefly showing Verify.
                                    hasPin.value = true
                                    pinDialogOpen.value = false
                                }
                            }
                            pinDialogOpen.value = true
                        }
                    )
                }

                // Remove PIN is built only while a PIN exists, so its dialog always opens in
                // Verify mode.
                if (hasPin.value) {
                    item {
                        // After verification, the closure removes the PIN and sets lockedIds to an
                        // empty set without re-reading PinStore. hasPin turning false dims every
                        // LockRow, stops their taps and brings back the notice below, all in the
                        // same recomposition that closes the dialog.
                        SettingsCard(
                            title = "Remove PIN",
                            subtitle = "Clears the PIN and all category locks",
                            icon = {
                                val icon = Icons.Default.Lock

                                Icon(icon, null, Modifier.size(22.dp), cyan)
                            },
                            onClick = {
                                pendingPinAction.value = {
                                    PinStore.removePin(ctx)
                                    lockedIds.value = emptySet()
                                    hasPin.value = false
                                    pinDialogOpen.value = false
                                }
                                pinDialogOpen.value = true
                            }
                        )
                    }
                }

                item {
                    Spacer(Modifier.height(8.dp))
                }

                item {
                    Text(
                        "LIVE TV CATEGORIES",
                        color = textSecondary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 1.sp,
                        modifier = Modifier.padding(top = 12.dp, bottom = 4.dp)
                    )
                }
                // PIN-gate notice, shown while no PIN is set.
                if (!hasPin.value) {
                    // Shown only while no PIN is set. During that time every LockRow is dimmed and
                    // its taps are ignored by the hasPin check in onToggle.
                    item {
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .background(
                                    Color(0xFFF5C518).copy(0.12f),
                                    RoundedCornerShape(8.dp)
                                )
                                .border(0.5.dp, Color(0xFFF5C518).copy(0.3f), RoundedCornerShape(8.dp))
                                .padding(12.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            val icon = Icons.Default.Lock

                            Icon(icon, null, Modifier.size(16.dp), Color(0xFFF5C518))
                            Spacer(Modifier.width(6.dp))
                            Text(
                                "Set a PIN above to lock categories.",
                                color = Color.White.copy(0.85f),
                                fontSize = 13.sp
                            )
                        }
                    }
                }

                // Keyed by categoryId so each row keeps its identity when categories load or locks
                // change. LazyColumn rejects duplicate keys, so ids must be unique within the
                // list.
                items(
                    items = categories.value,
                    key = { it.categoryId }
                ) { cat ->
                    val isLocked = lockedIds.value.contains(cat.categoryId)
                    // isLocked is captured when the row composes. Without a PIN the tap does
                    // nothing. Locking takes effect at once with no dialog, while unlocking waits
                    // for a verified PIN. After any toggle, lockedIds is re-read from PinStore so
                    // it matches the store instead of a locally flipped set.
                    LockRow(
                        name = cat.categoryName,
                        locked = isLocked,
                        enabled = hasPin.value,
                        onToggle = {
                            if (!hasPin.value) return@LockRow
                            if (isLocked) {
                                // Unlocking a category requires the PIN.
                                pendingPinAction.value = {
                                    if (PinStore.lockedCategoryIds(ctx).contains(cat.categoryId)) {
                                        // toggleLock flips the stored state, so the closure checks
                                        // the stored set first. If the id is no longer locked when
                                        // the PIN is confirmed, nothing is toggled and the
                                        // category cannot be relocked by mistake.
                                        PinStore.toggleLock(ctx, cat.categoryId)
                                    }
                                    lockedIds.value = PinStore.lockedCategoryIds(ctx)
                                    pinDialogOpen.value = false
                                }
                                // hasPin is true on this path, so the shared dialog opens in
                                // Verify mode with the unlock closure pending.
                                pinDialogOpen.value = true
                            } else {
                                // Locking needs no PIN. The store is toggled right away and the
                                // mirror is refreshed from it.
                                PinStore.toggleLock(ctx, cat.categoryId)
                                lockedIds.value = PinStore.lockedCategoryIds(ctx)
                            }
                        }
                    )
                }

                // Extra space after the last lock row so the list does not end flush with the
                // bottom edge.
                item {
                    Spacer(Modifier.height(20.dp))
                }
            }
            }

            // ── PIN dialog ────────────────────────────────────────────────
            if (pinDialogOpen.value) {
                // The dialog mode is re-chosen from hasPin on every recomposition. Flipping hasPin
                // while the dialog is open swaps Verify for SetNew in place, and the change-PIN
                // flow relies on that. Dismissing either dialog closes it without running the
                // pending action; SetNew's dismiss re-reads hasPin, so a dropped change keeps the PIN.
                if (hasPin.value) {
                    // Verify against the stored PIN, then run the pending action.
                    PinDialog(
                        mode = PinMode.Verify,
                        title = "Enter your PIN",
                        onDismiss = { pinDialogOpen.value = false },
                        onConfirm = {
                            pendingPinAction.value()
                        },
                        verify = { PinStore.checkPin(ctx, it) }
                    )
                } else {
                    // No PIN set yet: store the new PIN, then run the pending action.
                    PinDialog(
                        mode = PinMode.SetNew,
                        onDismiss = { pinDialogOpen.value = false; hasPin.value = PinStore.hasPin(ctx) },
                        onConfirm = { pin ->
                            PinStore.setPin(ctx, pin)
                            pendingPinAction.value()
                        }
                    )
                }
            }

            // Only layoutChooserOpen drives this dialog. onSelect persists the mode, updates
            // layoutMode so the Choose Layout subtitle changes, and closes the dialog. Dismissing
            // it leaves the stored mode untouched.
            if (layoutChooserOpen.value) {
                LayoutChooserDialog(
                    currentMode = layoutMode.value,
                    allowSwitching = true,
                    onSelect = { mode ->
                        LayoutPrefsStore.setMode(ctx, mode)
                        layoutMode.value = mode
                        layoutChooserOpen.value = false
                    },
                    onDismiss = { layoutChooserOpen.value = false }
                )
            }
}

/**
 * TV-specific settings card. Larger text, focus border, D-pad trigger.
 */
@androidx.compose.runtime.Composable
internal fun SettingsCard(
    title: String,
    subtitle: String,
    icon: @androidx.compose.runtime.Composable () -> Unit,
    onClick: () -> Unit,
) {
    // This local focus flag drives the highlight. A focused card gets a tinted fill and a 2dp cyan
    // border; an unfocused one gets a faint fill and a 1dp border.
    val focused = remember { mutableStateOf(false) }
    // onFocusChanged sits before focusable, so it observes that focusable's state. Background and
    // border come before padding, so the highlight also covers the padded area around the content.
    Row(
        Modifier
            .fillMaxWidth()
            .background(
                if (focused.value) Color(0x3306B6D4) else Color(0x08FFFFFF),
                RoundedCornerShape(12.dp)
            )
            .border(
                if (focused.value) 2.dp else 1.dp,
                if (focused.value) cyan else Color(0x14FFFFFF),
                RoundedCornerShape(12.dp)
            )
            .onFocusChanged { focused.value = it.isFocused }
            .focusable()
            .clickableWithEnter(onClick)
            .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon slot is drawn exactly as the caller supplies it. On this screen, each caller
        // passes a 22dp cyan Icon.
        icon()
        Spacer(Modifier.width(16.dp))
        Column(Modifier.weight(1f)) {
            Text(title, color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Bold)
            Text(subtitle, color = textSecondary, fontSize = 13.sp)
        }
    }
}

/**
 * Per-category parental-lock row. Tapping the row toggles the lock; the
 * name is dimmed while the row is disabled.
 */
@androidx.compose.runtime.Composable
internal fun LockRow(
    name: String,
    locked: Boolean,
    enabled: Boolean,
    onToggle: () -> Unit,
) {
    // Uses the same focus pattern as SettingsCard, except that an unfocused row has a 0dp
    // transparent border and so shows no outline at all.
    val focused = remember { mutableStateOf(false) }
    Row(
        Modifier
            .fillMaxWidth()
            .background(
                if (focused.value) Color(0x3306B6D4) else Color(0x06FFFFFF),
                RoundedCornerShape(10.dp)
            )
            .border(
                if (focused.value) 2.dp else 0.dp,
                if (focused.value) cyan else Color.Transparent,
                RoundedCornerShape(10.dp)
            )
            .onFocusChanged { focused.value = it.isFocused }
            .focusable()
            .clickableWithEnter(onToggle)
            .padding(horizontal = 18.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // enabled changes only this text color. The row stays focusable and clickable, so onToggle
        // still runs when the row is disabled, and callers must guard it themselves, as
        // TVSettingsScreen does with its hasPin check.
        Text(
            name,
            color = if (enabled) Color.White else textSecondary,
            fontSize = 15.sp,
            modifier = Modifier.weight(1f)
        )
        // The Locked and Open labels come only from the locked flag. The row keeps no lock state
        // of its own; it follows whatever the caller passes on each recomposition.
        if (locked) {
            val icon = Icons.Default.Lock

            Icon(icon, null, Modifier.size(18.dp), Color(0xFFFACC15))
            Spacer(Modifier.width(6.dp))
            Text(
                "Locked",
                color = Color(0xFFFACC15),
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold
            )
        } else {
            Text("Open", color = textSecondary, fontSize = 13.sp)
        }
    }
}

/**
 * Circular 44dp back button. The cyan border appears only while it has focus, and onClick is
 * passed straight to clickableWithEnter, so selecting it with the D-pad runs the caller's action.
 */
@androidx.compose.runtime.Composable
internal fun BackBtn(onClick: () -> Unit) {
    val focused = remember { mutableStateOf(false) }
    Surface(
        Modifier
            .size(44.dp)
            .border(if (focused.value) 2.dp else 0.dp, if (focused.value) cyan else Color.Transparent, CircleShape)
            .onFocusChanged { focused.value = it.isFocused }
            .focusable()
            .clickableWithEnter(onClick),
        shape = CircleShape,
        color = Color(0x1AFFFFFF)
    ) {
        val back = Icons.AutoMirrored.Filled.ArrowBack

        Icon(back, null, tint = Color.White, modifier = Modifier.padding(12.dp))
    }
}
