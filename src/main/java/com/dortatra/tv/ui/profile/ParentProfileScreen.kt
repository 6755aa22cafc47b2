/*
 * Account screen for the active profile. It shows the profile's name and offers rename only when
 * both a profile and its account are active. Renaming writes the new name through ProfileStore,
 * makes the renamed profile active and updates local state, so the header follows. Log out clears
 * the active profile and replaces this screen with the profile picker.
 */
package com.dortatra.tv.ui.profile

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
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
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.dortatra.tv.data.ActiveProfile
import com.dortatra.tv.data.Profile
import com.dortatra.tv.data.ProfileStore
import com.dortatra.tv.ui.screens.Route
import com.dortatra.tv.ui.screens.TVScreen
import com.dortatra.tv.ui.theme.Cyan
import com.dortatra.tv.ui.theme.TextSecondary

/** Route.PARENT_PROFILE ("Account"): rename the active profile, or log out of it. */
@Composable
fun ParentProfileScreen(nav: NavController) {
    val ctx = LocalContext.current
    // Snapshot taken on first composition; only the Save path below updates it.
    var current by remember { mutableStateOf(ActiveProfile.get()) }
    var name by remember { mutableStateOf(current?.name.orEmpty()) }
    var message by remember { mutableStateOf<String?>(null) }
    TVScreen("Account", { nav.popBackStack() }) {
        Text(current?.name ?: "No profile is active", color = Color.White, fontSize = 22.sp)
        Spacer(Modifier.height(16.dp))
        // Copied into a val so the null check below stays valid inside the click lambda.
        val old = current
        val account = ActiveProfile.account()
        if (old != null && account != null) {
            OutlinedTextField(name, { name = it; message = null }, label = { Text("Profile name") }, singleLine = true)
            Button({
                // Blank names are refused; otherwise the name is trimmed, e.g. "  Kids " becomes
                // "Kids".
                if (name.isBlank()) message = "Enter a name"
                else {
                    val p = Profile(name.trim())
                    // The stored entry is found by old.name and renamed before the active profile
                    // is replaced with the new one.
                    ProfileStore.rename(ctx, account, old.name, p.name)
                    ActiveProfile.set(account, p)
                    current = p
                }
            }, colors = ButtonDefaults.buttonColors(Cyan, Color.Black)) { Text("Save") }
            message?.let { Text(it, color = TextSecondary) }
            Spacer(Modifier.height(16.dp))
        }
        // Log out is offered even when no profile is active.
        OutlinedButton({
            ActiveProfile.clear()
            // The account screen has no profile left to show, so it leaves the back stack.
            nav.navigate(Route.PROFILE_PICKER) { popUpTo(Route.PARENT_PROFILE) { inclusive = true } }
        }) { Text("Log out", color = Cyan) }
    }
}
