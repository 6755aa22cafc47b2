package com.dortatra.tv.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.dortatra.tv.data.XtreamCategory

// One LockRow per category; the click toggles the category's lock.
class CategoryLockItem(
    private val items: List<XtreamCategory>,
    private val ctx: Context,
    private val lockedIdsDelegate: MutableState<Set<String>>,
    private val hasPinDelegate: MutableState<Boolean>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    @Composable
    override fun invoke(
        item: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")

        var dirty = changed
        if (changed and 0x06 == 0) {
            dirty = dirty or if (composer.changed(item)) 4 else 2
        }
        if (changed and 0x30 == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        if (dirty and 0x93 == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -632812321,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)",
                )
            }
            val category = items.get(index)

            composer.startReplaceGroup(889894658)
            val name = category.category_name
            val lockedIds = lockedIdsDelegate.value
            val locked = category.category_id in lockedIds
            val hasPin = hasPinDelegate.value
            val context = ctx
            val pinState = hasPinDelegate
            val lockedState = lockedIdsDelegate
            composer.startReplaceGroup(1968374800)
            var invalid = false
            invalid = invalid or composer.changedInstance(context)
            invalid = invalid or composer.changed(category)
            val remembered = composer.rememberedValue()
            val onClick = if (invalid || remembered === Composer.Companion.Empty) {
                val callback = CategoryLockAction(
                    ctx = context,
                    category = category,
                    hasPinDelegate = pinState,
                    lockedIdsDelegate = lockedState,
                )
                composer.updateRememberedValue(callback)
                callback
            } else {
                remembered
            } as () -> Unit
            composer.endReplaceGroup()

            LockRow(name, locked, hasPin, onClick, composer, 0)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
