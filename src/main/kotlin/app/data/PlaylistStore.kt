package app.data

import android.content.Context
import app.playlist.PlaylistDao
import app.playlist2.Playlist

/** Reads stored playlists. */
object PlaylistStore {
    /** Fills [playlist] with the stored playlist [key] (its id) and its tracks; it stays empty when none is stored. */
    @JvmStatic
    fun readInto(context: Context, key: Long, playlist: Playlist) {
        playlist.id = key
        val db = PlaylistDao.open(context)
        try {
            PlaylistDao.loadPlaylist(db, playlist)
        } finally {
            PlaylistDao.close(db)
        }
    }
}
