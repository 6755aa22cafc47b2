package com.dortatra.tv.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavController

// TVSettingsScreen.kt:252
// "My recordings" SettingsCard. Navigates to `recordings/<playlistId>`.
internal class RecordingsItem(
    private val nav: NavController,
    private val playlistId: String,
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
                    2057413976,
                    dirty,
                    -1,
                    "com.dortatra.tv.ui.screens.TVSettingsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TVSettingsScreen.kt:252)",
                )
            }

            composer.startReplaceGroup(1968116329)
            val navController = nav
            val id = playlistId
            var invalid = false
            invalid = invalid or composer.changedInstance(navController)
            invalid = invalid or composer.changed(id)
            val remembered = composer.rememberedValue()
            val onClick = if (invalid || remembered === Composer.Companion.Empty) {
                val callback = {
                    navController.navigate("recordings/$id")
                }
                composer.updateRememberedValue(callback)
                callback
            } else {
                remembered
            } as () -> Unit
            composer.endReplaceGroup()

            SettingsCard(
                title = "My recordings",
                description = "Cloud DVR — Live TV captures, 20 hours per profile",
                icon = `ComposableSingletons$TVSettingsScreenKt`.`lambda-15`,
                onClick = onClick,
                composer = composer,
                changed = 438,
            )

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
