/*
 * Shows build information from BuildConfig as label/value rows: version name, flavour and update
 * channel. A Continue card after the rows calls onContinue. InfoRow is defined here as internal
 * and is also used by the identity screen in this package.
 */
package com.dortatra.tv.ui.canada

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortatra.tv.BuildConfig
import com.dortatra.tv.ui.screens.SettingsCard
import com.dortatra.tv.ui.screens.TVScreen
import com.dortatra.tv.ui.screens.cardIcon
import com.dortatra.tv.ui.theme.TextSecondary

/** The licence this build runs under: version, flavour and update channel. */
@Composable
fun CanadaLicenseDetailsScreen(onBack: () -> Unit, onContinue: () -> Unit) {
    TVScreen("Licence Details", onBack) {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            InfoRow("Version", BuildConfig.VERSION_NAME)
            InfoRow("Flavour", BuildConfig.FLAVOR)
            InfoRow("Update channel", BuildConfig.UPDATE_CHANNEL)
            SettingsCard("Continue", "Account identity", cardIcon(Icons.AutoMirrored.Filled.ArrowForward), onContinue)
        }
    }
}

/**
 * The label sits in a fixed 180dp column so values in stacked rows line up, and the value follows
 * in white.
 */
@Composable
internal fun InfoRow(label: String, value: String) = Row {
    Text(label, color = TextSecondary, fontSize = 15.sp, modifier = Modifier.width(180.dp))
    Text(value, color = Color.White, fontSize = 15.sp)
}
