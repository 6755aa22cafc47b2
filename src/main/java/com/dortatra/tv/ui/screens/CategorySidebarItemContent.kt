package com.dortatra.tv.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

import com.dortatra.tv.data.XtreamCategory

/**
 * The item builder for the category sidebar's lazy list. The row for [index]
 * is selected when it matches [selectedIndex]; each row is tied to its
 * requester from [focusByIndex] (see [categorySidebarReqFor]).
 */
internal class CategorySidebarItemContent(
    private val categories: List<XtreamCategory>,
    private val selectedIndex: Int,
    private val onSelect: (Int) -> Unit,
    private val onEnter: (Int) -> Unit,
    private val focusByIndex: Map<Int, FocusRequester>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Indexing throws if index is outside categories, so the lazy list's item count must equal
        // categories.size.
        val cat = categories[index]
        // Focusing a row already calls onSelect, so moving focus changes the selection; onEnter is
        // only the confirm action.
        CategoryRow(
            name = cat.categoryName,
            isSelected = index == selectedIndex,
            modifier = Modifier.focusRequester(categorySidebarReqFor(focusByIndex, index)),
            onFocus = { onSelect(index) },
            onEnter = { onEnter(index) }
        )
    }
}
