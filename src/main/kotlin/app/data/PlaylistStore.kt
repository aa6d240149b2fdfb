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

    /**
     * Stores [tracks] as the play queue (the database's queue playlist, [PlaylistDao.TYPE_QUEUE],
     * which the queue panel and the next start read). [queue], the list playing until now, is left
     * as it is: it may be a page's list. A database write.
     */
    @JvmStatic
    fun save(@Suppress("UNUSED_PARAMETER") queue: Playlist, tracks: List<track.resolve.Track>) {
        val context = com.at.BaseApplication.appContext
        // A copy: the list may be the playing queue, which the main thread edits (Play next, the queue
        // panel's drags) while this runs on a worker.
        val stored = ArrayList(tracks)
        val db = PlaylistDao.open(context)
        try {
            PlaylistDao.saveTracks(db, PlaylistDao.getQueueTrackId(context, PlaylistDao.TYPE_QUEUE), stored)
            // A list's tracks come without their favourite mark; the heart reads it from storage.
            val favorites = PlaylistDao.loadTracks(db, PlaylistDao.FAVORITES_ID).mapTo(HashSet()) { it.id }
            for (track in stored) track.favoriteFlag = if (track.id in favorites) 1 else 0
        } finally {
            PlaylistDao.close(db)
        }
    }
}
