/*
 * Renders one settings row in a lazy list that shows and toggles whether the app reopens the last
 * live channel at launch. The row reads a caller-owned MutableState<Boolean> to pick its subtitle
 * and icon tint. A remembered click handler writes the flipped value back into that same state and
 * then persists it, so the on-screen row and the stored setting change together.
 */
package com.dortatra.tv.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dortatra.tv.data.AutoResumeStore
import com.dortatra.tv.ui.theme.Cyan as cyan
import com.dortatra.tv.ui.theme.TextSecondary as textSecondary

// TVSettingsScreen.kt:266
// "Auto-resume last channel on launch" SettingsCard. The description
// reflects current state; the click flips the flag and persists it
// through `AutoResumeStore`.
internal class AutoResumeItem(
    private val ctx: Context,
    private val autoResumeDelegate: MutableState<Boolean>,
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(
        item: LazyItemScope,
    ) {
        with(item) {
            // Reading the state during composition subscribes this row to it, so each toggle
            // recomposes the row with the other subtitle.
            val ar = autoResumeDelegate.value
            val description = if (ar) {
                "ON — app will jump straight into your last live channel"
            } else {
                "OFF — app opens to the home menu"
            }

            val icon: @Composable () -> Unit = {
                Icon(
                    imageVector = Icons.Default.PlayCircle,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = if (autoResumeDelegate.value) {
                        cyan
                    } else {
                        textSecondary
                    },
                )
            }

            val context = ctx
            val state = autoResumeDelegate
            // The remember is keyed only on the context, so the callback and the state object it
            // captured are rebuilt only when a different context arrives.
            val onClick = remember(context) {
                // The flip comes before the save so the store receives the new value: a row
                // showing ON sets the state to false, then calls setEnabled(context, false).
                val callback = {
                    state.value = !state.value
                    AutoResumeStore.setEnabled(context, state.value)
                }
                callback
            }

            SettingsCard(
                title = "Auto-resume last channel on launch",
                subtitle = description,
                icon = icon,
                onClick = onClick,
            )
        }
    }
}
