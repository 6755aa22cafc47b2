package com.dortatra.tv.ui.requests

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaKt

// Holds the composable lambda reused by the request detail screen.
object `ComposableSingletons$RequestDetailScreenKt` {

  /**
   * The false flag makes this an untracked instance; the Int argument carries Compose's change
   * flags for each call.
   */
  @Suppress("UNCHECKED_CAST")
  internal val lambda_1: Function3<LazyItemScope, Composer, Int, Unit> =
    ComposableLambdaKt.composableLambdaInstance(
      -455302814,
      false,
      `ComposableSingletons$RequestDetailScreenKt$1`,
    ) as Function3<LazyItemScope, Composer, Int, Unit>
}
