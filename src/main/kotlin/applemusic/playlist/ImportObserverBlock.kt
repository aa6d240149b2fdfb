package applemusic.playlist

import app.network.TokenHolder
import com.at.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.takeWhile
import kotlin.coroutines.Continuation

/**
 * Drives an open Apple Music import for the user whose token [holder] holds: reads the library
 * when the import opens. It ends when the import closes.
 */
class ImportObserverBlock(
    private val holder: TokenHolder,
    private val activity: MainActivity,
    private val viewModel: ImportViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.state.takeWhile { it != null }.collect { state ->
            when (state) {
                InitialState -> viewModel.loadLibrary(holder)
                else -> {}
            }
        }
    }
}
