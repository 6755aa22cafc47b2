/*
 * Renders one lock row per category in a lazy list, finding the category by the item index.
 * Whether a row is locked comes from a shared set of locked category ids, and PIN presence comes
 * from a shared flag. Both states, together with the context and the category, are handed to a
 * remembered CategoryLockAction, which serves as the row's click handler.
 */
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
import androidx.compose.runtime.remember
import com.dortatra.tv.data.XtreamCategory

// One LockRow per category; the click toggles the category's lock.
class CategoryLockItem(
    private val items: List<XtreamCategory>,
    private val ctx: Context,
    private val lockedIdsDelegate: MutableState<Set<String>>,
    private val hasPinDelegate: MutableState<Boolean>,
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(
        item: LazyItemScope,
        index: Int,
    ) {
        with(item) {
            // The index must lie within items, because List.get throws for any other value.
            val category = items.get(index)

            val name = category.categoryName
            val lockedIds = lockedIdsDelegate.value
            // Lock status is checked by categoryId: with {"5", "9"} locked, category "9" shows as
            // locked and category "7" does not.
            val locked = category.categoryId in lockedIds
            val hasPin = hasPinDelegate.value
            val context = ctx
            val pinState = hasPinDelegate
            val lockedState = lockedIdsDelegate
            // Keyed on context and category, so a row reused for a different category gets a new
            // action rather than one bound to the previous category.
            val onClick = remember(context, category) {
                val callback = CategoryLockAction(
                    ctx = context,
                    category = category,
                    hasPinDelegate = pinState,
                    lockedIdsDelegate = lockedState,
                )
                callback
            }

            LockRow(name, locked, hasPin, onClick)
        }
    }
}
