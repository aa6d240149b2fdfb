package app.library

import kotlinx.coroutines.CoroutineScope

/** Syncs [item] through [manager] in the caller's scope (ActionRunnable 1). */
class LibrarySyncJob(
    private val manager: LibraryManager,
    private val item: LibraryItem,
    private val progress: ((Int) -> Unit)?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        manager.sync(item, progress)
    }
}
