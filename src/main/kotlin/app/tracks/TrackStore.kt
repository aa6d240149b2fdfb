package app.tracks

import android.content.Context
import app.playlist.PlaylistDao
import app.playlist2.Playlist

/**
 * Stores [playlist]'s tracks in the database's `track` rows (one per locator, as
 * `app.playlist.loadTrackBlock` does for one track), so that the queue and the playlists find
 * them; with [update] rows already stored are written again. A database write: callers run it on IO.
 */
fun loadTracks(context: Context?, playlist: Playlist, update: Boolean) {
    val db = PlaylistDao.open(context)
    try {
        PlaylistDao.saveTracks(db, playlist.tracks, update)
    } finally {
        PlaylistDao.close(db)
    }
}
