package com.dortatra.tv.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CancellationException
import com.dortatra.tv.ui.theme.Cyan
import com.dortatra.tv.ui.theme.TextSecondary

/** Runs [load] again whenever [key] changes; the last result stays on screen until the new one arrives. */
@Composable
internal fun <T> rememberLoaded(key: Any?, load: suspend () -> T): State<Result<T>?> =
    produceState<Result<T>?>(null, key) {
        // A newer key cancels this run; that is no error to show.
        value = try {
            Result.success(load())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

/** "Loading…" until [result] arrives, then [content], or the call's error message instead of a crash. */
@Composable
internal fun <T> LoadedContent(result: Result<T>?, content: @Composable (T) -> Unit) {
    when {
        result == null -> Text("Loading…", color = TextSecondary)
        result.isFailure -> Text(result.exceptionOrNull()?.message ?: "Something went wrong", color = TextSecondary)
        else -> content(result.getOrThrow())
    }
}

/** The 22dp cyan icon slot every SettingsCard here uses. */
internal fun cardIcon(icon: ImageVector): @Composable () -> Unit = { Icon(icon, null, Modifier.size(22.dp), tint = Cyan) }
