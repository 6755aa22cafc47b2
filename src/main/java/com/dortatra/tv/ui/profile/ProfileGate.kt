package com.dortatra.tv.ui.profile

import androidx.compose.runtime.Composable

/** Decides what an account's menu shows first: the "who's watching" picker, or the content. */
interface ProfileGate {
    @Composable
    fun Wrap(name: String, content: @Composable () -> Unit)
}

/** The gate in use; the app's start sets it. */
object ProfileGateRegistry {
    lateinit var current: ProfileGate
}
