/*
 * Creates a playlist named after the entry's subtitle, with the track as its first entry, through
 * one database handle, and closes that handle at the end.
 */
package app.core2

import android.database.sqlite.SQLiteDatabase
import app.ui.dialogs.PlaylistEntry
import track.resolve.Track
import app.playlist.PlaylistDao
import app.core3.TextFormatter

class PlaylistTrackInsertLambda(
    private val track: Track,
    private val item: PlaylistEntry
) {

    suspend fun insert(db: SQLiteDatabase) {
        // This id is interpolated into the SQL below as the new row's track_id.
        val trackId = PlaylistDao.insertTrack(db, track)

        // The playlist's artwork is the track's own for local tracks, and is built by
        // TextFormatter.remoteArtwork from the source for remote ones.
        val playlistId = PlaylistDao.insertPlaylist(
            db,
            item.subtitle,
            if (!track.isRemote())
                track.artwork
            else {
                TextFormatter.remoteArtwork(track.remoteSource, track.artwork)
            },
            8
        )

        // Put the track first in the playlist that was just inserted
        db.execSQL(
            """
            insert into playlist_track (playlist_id, track_id, position) values ((select seq from 
                sqlite_sequence where name = 'playlist'), $trackId, 0)            
        """.trimIndent()
        )

        PlaylistDao.updateCount(db, playlistId)

        // Closed only after all four writes.
        PlaylistDao.close(db)
    }
}
