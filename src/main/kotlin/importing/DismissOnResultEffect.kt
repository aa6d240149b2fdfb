package importing

import androidx.compose.runtime.MutableState
import applemusic.playlist.ImportFailed
import applemusic.playlist.ImportSucceeded
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The import dialog's effect, run again for each new import state: once the import has a result
 * (a playlist read, or a failure) the dialog is closed through [onDismiss].
 */
class DismissOnResultEffect(
    private val onDismiss: () -> Unit,
    private val state: MutableState<Any?>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = state.value
        if (result is ImportSucceeded || result is ImportFailed) onDismiss()
    }
}
