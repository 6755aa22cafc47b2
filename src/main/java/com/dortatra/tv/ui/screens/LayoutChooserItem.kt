package com.dortatra.tv.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

// TVSettingsScreen.kt:225
// "Change Layout" SettingsCard, plus a description that interpolates
// the current layout name. Click handler flips the dialog state on.
internal class LayoutChooserItem(
    private val currentLayoutLabel: String,
    private val showLayoutChooserDelegate: MutableState<Boolean>,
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
                    769385257,
                    dirty,
                    -1,
                    "com.dortatra.tv.ui.screens.TVSettingsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TVSettingsScreen.kt:225)",
                )
            }

            val description = "Currently using $currentLayoutLabel — applies to Live TV, Movies, Series"

            composer.startReplaceGroup(1968073051)
            val state = showLayoutChooserDelegate
            var remembered = composer.rememberedValue()
            if (remembered === Composer.Companion.Empty) {
                remembered = {
                    state.value = true
                    Unit
                }
                composer.updateRememberedValue(remembered)
            }
            val onClick = remembered as () -> Unit
            composer.endReplaceGroup()

            SettingsCard(
                title = "Change Layout",
                description = description,
                icon = `ComposableSingletons$TVSettingsScreenKt`.`lambda-11`,
                onClick = onClick,
                composer = composer,
                changed = 3462,
            )

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
