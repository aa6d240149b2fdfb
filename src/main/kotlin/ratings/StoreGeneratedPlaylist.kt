package ratings

import android.database.sqlite.SQLiteDatabase
import app.playlist.PlaylistDao
import app.playlist2.Playlist

/**
 * The database block that stores a generated [playlist] with its tracks as a new playlist
 * (PlaylistHelpers.generatePlaylist runs it through ImportBlock); it sets the playlist's id.
 */
class StoreGeneratedPlaylist(private val playlist: Playlist) : suspend (SQLiteDatabase) -> Unit {
    override suspend fun invoke(db: SQLiteDatabase) {
        PlaylistDao.insertPlaylist(db, playlist)
        PlaylistDao.saveTracks(db, playlist.id, playlist.tracks)
    }
}
