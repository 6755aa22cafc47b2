package com.dortatra.tv.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

import com.dortatra.tv.data.XtreamCategory

/**
 * The item builder for the category-picker lazy list. The row for
 * [index] is selected when it matches [selectedIndex]; the first item
 * opts into the [firstItemFocus] requester.
 */
internal class LiveCategoryPanelItemContent(
    private val categories: List<XtreamCategory>,
    private val selectedIndex: Int,
    private val firstItemFocus: FocusRequester,
    private val onPick: (Int) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val cat = categories[index]
        // Only index 0 gets a requester, so firstItemFocus always lands on the first pill, not on
        // the selected one.
        val mod = if (index == 0) Modifier.focusRequester(firstItemFocus) else Modifier
        // Unlike the sidebar, the pick happens on click, not when focus arrives.
        LiveCategoryPill(
            name = cat.categoryName,
            isSelected = index == selectedIndex,
            modifier = mod,
            onClick = { onPick(index) }
        )
    }
}
