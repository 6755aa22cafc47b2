/*
 * A callable tap handler: once a PIN exists, it toggles a category's lock in PinStore and puts the
 * stored locked ids into shared state so the list redraws.
 */
package com.dortatra.tv.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.dortatra.tv.data.PinStore
import com.dortatra.tv.data.XtreamCategory

/** Lock-row tap for [CategoryLockItem]: inert until a PIN exists, then flips the lock. */
internal class CategoryLockAction(
    private val ctx: Context,
    private val category: XtreamCategory,
    private val hasPinDelegate: MutableState<Boolean>,
    private val lockedIdsDelegate: MutableState<Set<String>>,
) : () -> Unit {
    override fun invoke() {
        if (!hasPinDelegate.value) return
        PinStore.toggleLock(ctx, category.categoryId)
        // The whole set is read back from the store rather than edited locally, so the state
        // matches what was saved.
        lockedIdsDelegate.value = PinStore.lockedCategoryIds(ctx)
    }
}
