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
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dortatra.tv.data.AutoResumeStore
import com.dortatra.tv.ui.theme.cyan
import com.dortatra.tv.ui.theme.textSecondary

// TVSettingsScreen.kt:266
// "Auto-resume last channel on launch" SettingsCard. The description
// reflects current state; the click flips the flag and persists it
// through `AutoResumeStore`.
internal class AutoResumeItem(
    private val ctx: Context,
    private val autoResumeDelegate: MutableState<Boolean>,
) : Function3<LazyItemScope, Composer, Int, Unit> {

    @Composable
    override fun invoke(
        item: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        var dirty = changed
        if (changed and 0x11 == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    1922831287,
                    dirty,
                    -1,
                    "com.dortatra.tv.ui.screens.TVSettingsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TVSettingsScreen.kt:266)",
                )
            }

            val ar = autoResumeDelegate.value
            val description = if (ar) {
                "ON — app will jump straight into your last live channel"
            } else {
                "OFF — app opens to the home menu"
            }

            val icon = rememberComposableLambda(
                -2062418155,
                true,
                {
                    composer: Composer,
                    changed: Int,
                    ->
                    var dirty = changed

                    if (changed and 0x3 == 2 && composer.skipping) {
                        composer.skipToGroupEnd()
                    } else {
                        if (isTraceInProgress()) {
                            traceEventStart(
                                -2062418155,
                                dirty,
                                -1,
                                "com.dortatra.tv.ui.screens.TVSettingsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TVSettingsScreen.kt:273)",
                            )
                        }
                        Icon(
                            imageVector = Icons.Default.PlayCircle,
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = if (autoResumeDelegate.value) {
                                cyan
                            } else {
                                textSecondary
                            },
                            composer = composer,
                            changed = 432,
                        )
                        if (isTraceInProgress()) {
                            traceEventEnd()
                        }
                    }
                },
                composer,
                54,
            )

            composer.startReplaceGroup(1968140126)
            val context = ctx
            val state = autoResumeDelegate
            var invalid = false
            invalid = invalid or composer.changedInstance(context)
            val remembered = composer.rememberedValue()
            val onClick = if (invalid || remembered === Composer.Companion.Empty) {
                val callback = {
                    state.value = !state.value
                    AutoResumeStore.setEnabled(context, state.value)
                }
                composer.updateRememberedValue(callback)
                callback
            } else {
                remembered
            } as () -> Unit
            composer.endReplaceGroup()

            SettingsCard(
                title = "Auto-resume last channel on launch",
                description = description,
                icon = icon,
                onClick = onClick,
                composer = composer,
                changed = 390,
            )

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
