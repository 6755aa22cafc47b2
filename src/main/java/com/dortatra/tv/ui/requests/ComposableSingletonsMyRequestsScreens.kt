package com.dortatra.tv.ui.requests

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaKt

// Holds the composable lambda reused by the requests list screen.
object `ComposableSingletons$MyRequestsScreensKt` {

  /**
   * Built once and shared, so every item gets the same lambda instance; the cast assumes a
   * LazyItemScope receiver.
   */
  @Suppress("UNCHECKED_CAST")
  internal val lambda_1: Function3<LazyItemScope, Composer, Int, Unit> =
    ComposableLambdaKt.composableLambdaInstance(
      -1346283756,
      false,
      `ComposableSingletons$MyRequestsScreensKt$1`,
    ) as Function3<LazyItemScope, Composer, Int, Unit>
}
