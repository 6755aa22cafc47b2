/*
 * Two routes into the same "Who's watching?" list. ProfilePickerGate wraps an account's content
 * and shows the list until a profile is picked for that account, unless the account has no
 * profiles. ProfilePickerScreen is a routed screen for the account recorded in ActiveProfile:
 * picking pops back, and a text field with an Add button stores new profiles. In both, picking
 * sets ActiveProfile. WhoIsWatching draws the cards in a lazy list followed by the caller's extra
 * content.
 */
package com.dortatra.tv.ui.profile

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.dortatra.tv.data.ActiveProfile
import com.dortatra.tv.data.Profile
import com.dortatra.tv.data.ProfileStore
import com.dortatra.tv.ui.screens.SettingsCard
import com.dortatra.tv.ui.screens.TVScreen
import com.dortatra.tv.ui.screens.cardIcon
import com.dortatra.tv.ui.theme.Cyan
import com.dortatra.tv.ui.theme.TextSecondary

/** Asks who's watching before an account's content, once per session and account. */
object ProfilePickerGate : ProfileGate {
    @Composable
    override fun Wrap(name: String, content: @Composable () -> Unit) {
        val ctx = LocalContext.current
        // Profiles are read once per account name; a different name reloads them.
        val profiles = remember(name) { ProfileStore.list(ctx, name) }
        // Starts as picked when ActiveProfile is already active for this same account, so the list
        // is skipped. A different name resets the flag.
        var picked by remember(name) { mutableStateOf(ActiveProfile.account() == name && ActiveProfile.isActive()) }
        // An account with no profiles goes straight to its content, since there is nothing to
        // pick.
        if (picked || profiles.isEmpty()) content()
        else {
            // The gate has no NavController; Back goes through the NavHost's own handler.
            val back = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
            // Picking records the profile for this account and sets picked, which recomposes into
            // the content.
            WhoIsWatching(profiles, { back?.onBackPressed() }, { ActiveProfile.set(name, it); picked = true })
        }
    }
}

/** Route.PROFILE_PICKER: pick or add a profile of the account that Switch Profile or Log out left. */
@Composable
fun ProfilePickerScreen(nav: NavController) {
    val ctx = LocalContext.current
    // The account is fixed at first composition; an empty name is used when none is recorded.
    val account = remember { ActiveProfile.account().orEmpty() }
    var profiles by remember { mutableStateOf(ProfileStore.list(ctx, account)) }
    var name by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    // Picking records the profile under the fixed account and pops back to the previous entry.
    WhoIsWatching(profiles, { nav.popBackStack() }, { ActiveProfile.set(account, it); nav.popBackStack() }) {
        OutlinedTextField(name, { name = it; error = null }, label = { Text("Profile name") }, singleLine = true)
        Button({
            if (name.isBlank()) error = "Enter a name"
            else { ProfileStore.add(ctx, account, name.trim()); profiles = ProfileStore.list(ctx, account); name = "" }
        }, colors = ButtonDefaults.buttonColors(Cyan, Color.Black)) { Text("Add profile") }
        error?.let { Text(it, color = Color(0xFFF87171)) }
    }
}

/** The one "Who's watching?" list, shared by the gate and the picker route. */
@Composable
internal fun WhoIsWatching(
    profiles: List<Profile>, onBack: () -> Unit, onPick: (Profile) -> Unit,
    extra: @Composable ColumnScope.() -> Unit = {},
) = TVScreen("Who's watching?", onBack) {
    // With no profiles the message sits above an empty list, and extra still follows, so the
    // picker screen can add the first profile.
    if (profiles.isEmpty()) Text("No profiles yet", color = TextSecondary)
    // Takes what room is left, so the caller's extra stays on screen.
    LazyColumn(Modifier.weight(1f, fill = false), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        items(profiles) { p ->
            SettingsCard(p.name, "Watch as ${p.name}", cardIcon(Icons.Default.Person)) { onPick(p) }
        }
    }
    extra()
}
