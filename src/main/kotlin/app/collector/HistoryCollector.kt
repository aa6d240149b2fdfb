package app.collector

import app.playlist2.Playlist

/** Gathers the playlists read back from history into [target]; [filter] (when set) keeps only those it accepts. */
class HistoryCollector(private val target: MutableList<Playlist>, private val filter: ((Playlist) -> Boolean)?) {
    fun collect(playlist: Playlist) {
        if (filter == null || filter.invoke(playlist)) target.add(playlist)
    }
}
