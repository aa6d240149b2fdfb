/*
 * Loads history playlists off the main thread on the task dispatcher. It then hands the result,
 * with the genre id and base, to ShowTracksLambda on the main thread.
 */
package app.browser

import androidx.lifecycle.LifecycleCoroutineScope
import app.collector.HistoryCollector
import app.playlist2.Playlist
import app.history.HistoryFetcher
import app.database.IoContext as TaskDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

class LoadTracksLambda(
    val adapter: TrackAdapter,
    val owner: LifecycleCoroutineScope,
    val genreId: Int,
    val genreBase: String,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Starts as an empty list, so ShowTracksLambda still gets a list when there is no context
        // and nothing is fetched.
        val items = Ref.ObjectRef<Any?>()
        items.element = ArrayList<Any?>()
        val context = adapter.context
        if (context != null) {
            val list = ArrayList<Playlist>()
            items.element = withContext(TaskDispatchers.dispatcher) {
                // The same list goes to both the collector and the fetcher, and the result of
                // run() replaces the empty list.
                HistoryFetcher(HistoryCollector(list, null), context, list).run()
            }
        }
        // The loaded entries are handed over on the main thread
        withContext(Dispatchers.Main) {
            ShowTracksLambda(owner, items, adapter, genreId, genreBase).invoke(this)
        }
    }
}
