package com.dortatra.tv.ui.canada

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.dortatra.tv.data.PinStore
import com.dortatra.tv.ui.player.PinDialog
import com.dortatra.tv.ui.player.PinMode

/** Full-page PIN lock: sets a PIN when there is none, else lets only the right one through to [onClose]. */
@Composable
fun CanadaLockScreen(playlistId: String, onClose: () -> Unit, canPop: Boolean) {
    val ctx = LocalContext.current
    val hasPin = remember { PinStore.hasPin(ctx) }
    val back = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // When the lock may not be left, Back is swallowed here; otherwise the NavHost pops it.
    BackHandler(enabled = !canPop) {}
    Box(Modifier.fillMaxSize().background(Color.Black))
    PinDialog(
        mode = if (hasPin) PinMode.Verify else PinMode.SetNew,
        title = (if (hasPin) "Enter the PIN for " else "Choose a 4-digit PIN for ") + playlistId,
        // The dialog gets Back first; handing it on lets the rule above decide.
        onDismiss = { back?.onBackPressed() },
        onConfirm = { pin ->
            if (!hasPin) PinStore.setPin(ctx, pin)
            onClose()
        },
        verify = { PinStore.checkPin(ctx, it) },
    )
}
