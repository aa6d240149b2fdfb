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
            val queueId = PlaylistDao.getQueueTrackId(context, PlaylistDao.TYPE_QUEUE)
            PlaylistDao.saveTracks(db, queueId, stored)
            // A list's tracks come without their favourite mark, stored title, artist and lyrics (a capture's, the tag
            // editor's), note and download; the heart, the player's lyrics, the menu and the player read them from the track.
            val saved = PlaylistDao.loadTracks(db, queueId).associateBy { it.id }
            for (track in stored) saved[track.id]?.let {
                track.favoriteFlag = it.favoriteFlag
                track.title = it.title
                track.artist = it.artist
                if (track.lyrics.isEmpty()) track.lyrics = it.lyrics
                if (track.note.isEmpty()) track.note = it.note
                if (track.path.isEmpty() && it.isCached()) track.path = it.path
            }
        } finally {
            PlaylistDao.close(db)
        }
    }
}
