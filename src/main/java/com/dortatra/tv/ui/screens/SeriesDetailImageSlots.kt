/*
 * Defines composable slot lambdas that match the loading and error parameters of Coil's
 * SubcomposeAsyncImage. Each one ignores its painter state and emits nothing, so the image area
 * stays blank while loading or after a failure.
 */
package com.dortatra.tv.ui.screens

import androidx.compose.runtime.Composable
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

/**
 * Loading slot: receives the state but draws no placeholder.
 */
internal val tvSeriesDetailLambda1: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = @Composable { it:
        AsyncImagePainter.State.Loading ->
    Unit
}

/**
 * Error slot: a failed load leaves empty space.
 */
internal val tvSeriesDetailLambda2: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = @Composable { it:
        AsyncImagePainter.State.Error ->
    Unit
}

internal val tvSeriesDetailLambda3: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = @Composable { it:
        AsyncImagePainter.State.Loading ->
    Unit
}

internal val tvSeriesDetailLambda4: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = @Composable { it:
        AsyncImagePainter.State.Error ->
    Unit
}
