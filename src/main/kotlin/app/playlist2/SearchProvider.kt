package app.playlist2

import kotlinx.coroutines.flow.FlowCollector

/** A collector of playlists (EventCallback): [onEvent] takes each playlist that a flow gives. */
interface SearchProvider : FlowCollector<Playlist> {
    suspend fun onEvent(playlist: Playlist): Any?

    override suspend fun emit(value: Playlist) {
        onEvent(value)
    }
}
