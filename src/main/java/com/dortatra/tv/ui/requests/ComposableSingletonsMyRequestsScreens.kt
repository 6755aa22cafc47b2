package com.dortatra.tv.ui.requests

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Holds the composable lambda reused by the requests list screen.
object MyRequestsScreenParts {

  /**
   * Built once and shared, so every item gets the same lambda instance: the list's closing
   * spacer, as the settings screen ends its list.
   */
  @Suppress("UNCHECKED_CAST")
  internal val closingSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(20.dp))
  }
}
