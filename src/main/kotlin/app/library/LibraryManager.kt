package app.library

/** Keeps the user's library: [sync] brings [item] up to date, reporting progress (0-100) if asked. */
interface LibraryManager {
    suspend fun sync(item: LibraryItem, progress: ((Int) -> Unit)?)
}
