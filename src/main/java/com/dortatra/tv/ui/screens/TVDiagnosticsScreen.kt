/*
 * Shows the stored crash log and how long each boot phase took, and lets the user share the log
 * with another app. The log text is read once when the screen opens. The phases come from
 * BootPhaseTracker each time the list composes, and shareLog hands the log file to a chooser.
 */
package com.dortatra.tv.ui.screens

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.FileProvider
import androidx.navigation.NavController
import com.dortatra.tv.data.BootPhaseTracker
import com.dortatra.tv.data.CrashLog
import com.dortatra.tv.ui.theme.TextSecondary

/** The last crash log and the boot phases; Send shares the log. */
@Composable
fun TVDiagnosticsScreen(nav: NavController) {
    val ctx = LocalContext.current
    // Read once per visit, so a crash logged while the screen is open shows only after it is
    // opened again.
    val log = remember { CrashLog.read(ctx) }
    TVScreen("Diagnostics", { nav.popBackStack() }) {
        LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // The Send card is left out when there is no log to share.
            if (log != null) {
                item { SettingsCard("Send", "Share the crash log", cardIcon(Icons.Default.Share)) { shareLog(ctx) } }
            }
            item { Text("LAST CRASH", color = TextSecondary, fontSize = 13.sp) }
            item { Text(log ?: "No crash recorded", color = Color.White, fontSize = 12.sp, fontFamily = FontFamily.Monospace) }
            item { Text("BOOT PHASES", color = TextSecondary, fontSize = 13.sp) }
            // Each phase is a name with a duration in milliseconds, shown for example as "name ·
            // 120 ms".
            items(BootPhaseTracker.phases()) { (name, ms) -> Text("$name · $ms ms", color = Color.White, fontSize = 14.sp) }
        }
    }
}

/** Other apps read the log through the manifest's FileProvider, with a one-off read grant. */
private fun shareLog(ctx: Context) {
    // The authority must equal the one the FileProvider is declared with in the manifest. The log
    // file must also lie in one of its configured paths, or getUriForFile throws.
    val uri = FileProvider.getUriForFile(ctx, ctx.packageName + ".fileprovider", CrashLog.file(ctx))
    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, uri)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    // The chooser carries the target's grant flags on to the app picked.
    ctx.startActivity(Intent.createChooser(send, "Send crash log"))
}
