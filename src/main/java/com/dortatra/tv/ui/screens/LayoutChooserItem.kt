/*
 * Renders the settings row that opens the layout chooser, with a subtitle that names the current
 * layout. The click only sets a caller-owned boolean state to true. Showing and dismissing the
 * dialog is left to whatever code reads that state.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.remember

// TVSettingsScreen.kt:225
// "Change Layout" SettingsCard, plus a description that interpolates
// the current layout name. Click handler flips the dialog state on.
internal class LayoutChooserItem(
    private val currentLayoutLabel: String,
    private val showLayoutChooserDelegate: MutableState<Boolean>,
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(
        item: LazyItemScope,
    ) {
        with(item) {
            val description = "Currently using $currentLayoutLabel — applies to Live TV, Movies, Series"

            val state = showLayoutChooserDelegate
            // This remember has no keys, so the lambda is built on first composition. It keeps the
            // state object captured at that time for as long as this item stays in composition,
            // even if a different MutableState is passed in later.
            val onClick = remember {
                {
                    state.value = true
                    Unit
                }
            }

            SettingsCard(
                title = "Change Layout",
                subtitle = description,
                icon = dashboardIcon,
                onClick = onClick,
            )
        }
    }
}
