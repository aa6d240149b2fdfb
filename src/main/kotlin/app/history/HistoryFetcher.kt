package app.history

import android.content.Context
import app.collector.HistoryCollector
import app.playlist.PlaylistDao
import app.playlist2.Playlist

/** Reads the saved playlists (the history the search screen offers) through [collector] into [out]. */
class HistoryFetcher(
    private val collector: HistoryCollector,
    private val context: Context,
    private val out: MutableList<Playlist>
) {
    fun run(): List<Playlist> {
        val db = PlaylistDao.open(context)
        try {
            for (p in PlaylistDao.getPlaylists(db)) collector.collect(p)
        } finally {
            PlaylistDao.close(db)
        }
        return out
    }
}
