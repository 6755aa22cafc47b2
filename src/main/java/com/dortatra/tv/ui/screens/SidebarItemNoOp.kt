/*
 * Shared do-nothing handler for callbacks that receive a sidebar item.
 */
package com.dortatra.tv.ui.screens

import com.dortatra.tv.ui.screens.home.SidebarItem

internal object SidebarItemNoOp : (SidebarItem) -> Unit {
    override fun invoke(item: SidebarItem) {
    }
}
