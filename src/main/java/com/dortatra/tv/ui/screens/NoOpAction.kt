/*
 * Shared do-nothing callback for places that need a no-argument action.
 */
package com.dortatra.tv.ui.screens

internal object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
