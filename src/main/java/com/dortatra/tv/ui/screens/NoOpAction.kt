package com.dortatra.tv.ui.screens

/**
 * Stateless callback that does nothing, shared wherever a () -> Unit is required.
 */
private object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
