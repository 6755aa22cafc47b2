/*
 * Collects a server URL, username and password, checks them and saves them as a new playlist. The
 * three fields and the error message live in remembered state. Save checks the fields, adds the
 * playlist through PlaylistStore and only then navigates to the boot route.
 */
package com.dortatra.tv.ui.screens

import android.app.Activity
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardOptions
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.dortatra.tv.AppDestinations
import com.dortatra.tv.data.Playlist
import com.dortatra.tv.data.PlaylistStore
import com.dortatra.tv.ui.theme.Cyan

/** Route "login": stores a new playlist and hands over to the boot refresh. */
@Composable
fun TVAddAccountScreen(nav: NavController) {
    val ctx = LocalContext.current
    var host by remember { mutableStateOf("") }
    var user by remember { mutableStateOf("") }
    var pass by remember { mutableStateOf("") }
    // Null hides the message. It is set only by a failed Save and stays until the screen is left.
    var error by remember { mutableStateOf<String?>(null) }
    // First route on a fresh install: with nothing beneath it, Back leaves the app.
    TVScreen("Add Account", { if (nav.previousBackStackEntry != null) nav.popBackStack() else (ctx as? Activity)?.finish() }) {
        // The URI keyboard type brings up a keyboard suited to typing an address.
        OutlinedTextField(host, { host = it }, label = { Text("Server URL") }, singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri))
        OutlinedTextField(user, { user = it }, label = { Text("Username") }, singleLine = true)
        OutlinedTextField(pass, { pass = it }, label = { Text("Password") }, singleLine = true,
            visualTransformation = PasswordVisualTransformation())
        error?.let { Text(it, color = Color(0xFFF87171)) }
        Spacer(Modifier.height(16.dp))
        Button({
            // Host and username must hold more than spaces, but the password only has to be
            // non-empty, so a password made of spaces passes.
            if (host.isBlank() || user.isBlank() || pass.isEmpty()) error = "Please fill in every field"
            else {
                // Host and username are trimmed before storing; the password is stored exactly as
                // typed, spaces included.
                PlaylistStore.add(ctx, Playlist(host.trim(), user.trim(), pass))
                // BOOT is pushed on top of this screen, and the login entry stays on the back
                // stack beneath it.
                nav.navigate(AppDestinations.BOOT)
            }
        }, colors = ButtonDefaults.buttonColors(Cyan, Color.Black)) { Text("Save") }
    }
}
