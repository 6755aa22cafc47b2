/*
 * Shows a centered card over a full-screen vertical gradient with two paths: installing the Lite
 * build or continuing with the current app. Apart from a remembered focus requester, the screen
 * keeps no state of its own. A one-time effect uses that requester to move focus onto the install
 * button once it is laid out. Both actions go through LowRamRedirect with the composition's
 * Context. Only the secondary action also calls back to the caller, so leaving this screen is up
 * to onContinueAnyway.
 */
package com.dortatra.tv.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortatra.tv.ui.theme.TextSecondary

/**
 * Full-screen "your device is too low-memory for DortaTra — install Lite"
 * takeover. The install button hands off to
 * [LowRamRedirect.launchLiteInstall]; the "continue anyway" action records
 * the dismissal and then calls [onContinueAnyway].
 *
 * D-pad friendly: the install button auto-focuses on mount so a TV remote
 * user can press OK immediately without extra navigation. The "continue
 * anyway" escape hatch is a secondary, less prominent text action.
 */
@Composable
fun LowRamRedirectScreen(onContinueAnyway: () -> Unit) {
    val context = LocalContext.current
    // remember keeps one FocusRequester across recompositions, so the effect below and the
    // button's focusRequester modifier always refer to the same object.
    val installFocus = remember { FocusRequester() }

    // Keyed on Unit, the effect runs once when the screen enters composition and is not relaunched
    // on later recompositions.
    LaunchedEffect(Unit) {
        // requestFocus throws if the requester is not yet attached to a focusable node;
        // runCatching swallows that, so the screen then simply shows without initial focus.
        runCatching { installFocus.requestFocus() }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        Color(0xFF06091A),
                        Color(0xFF0B1228),
                    ),
                ),
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Modifier order matters here: the padding sits inside the 62% width, and the shadow is
        // applied after it. For a 960dp-wide screen the slot is 595.2dp and the visible card about
        // 499.2dp. The shadow shape repeats the card's 20dp corners so its outline matches the
        // card.
        Card(
            modifier = Modifier
                .fillMaxWidth(0.62f)
                .padding(48.dp)
                .shadow(elevation = 24.dp, shape = RoundedCornerShape(20.dp)),
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = Color(0xFF111118)),
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(36.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {
                Text(
                    text = "Install DortaTra Lite",
                    color = Color(0xFFF8FAFC),
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(Modifier.height(14.dp))
                Text(
                    text = "Your device doesn't have enough memory for the full DortaTra app " +
                        "and may close unexpectedly. DortaTra Lite is a slimmed-down build " +
                        "designed for your hardware — same channels, same library, " +
                        "rock-solid stability.",
                    color = TextSecondary,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(28.dp))
                // Width is 65% of the column's inner width, which already excludes 36dp of padding
                // on each side. Pressing only starts the install hand-off: this screen stays shown
                // and onContinueAnyway is not called.
                Button(
                    onClick = { LowRamRedirect.launchLiteInstall(context) },
                    modifier = Modifier
                        .fillMaxWidth(0.65f)
                        .height(56.dp)
                        .focusRequester(installFocus),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFF6FE3FF),
                        contentColor = Color(0xFF06091A),
                    ),
                ) {
                    Text(
                        text = "Install DortaTra Lite",
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
                Spacer(Modifier.height(18.dp))
                // The hint depends on the auto-focus above, since OK on a remote activates
                // whichever node currently holds focus.
                Text(
                    text = "Tap OK on your remote to start the download.",
                    color = Color(0xFF64748B),
                    fontSize = 12.sp,
                )
                Spacer(Modifier.height(40.dp))
                // The dismissal is recorded before the callback runs, so it has already been made
                // even if the callback removes this screen at once.
                TextButton(
                    onClick = {
                        LowRamRedirect.markDismissed(context)
                        onContinueAnyway()
                    },
                    contentPadding = PaddingValues(horizontal = 8.dp, vertical = 4.dp),
                ) {
                    Text(
                        text = "I understand — continue with DortaTra anyway",
                        color = Color(0xFF64748B),
                        fontSize = 12.sp,
                    )
                }
            }
        }
    }
}
