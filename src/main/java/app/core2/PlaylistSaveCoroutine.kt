/*
 * Inserts the playlist into the given database, then updates its info with the flag set to true,
 * in that order.
 */
package app.core2

import android.database.sqlite.SQLiteDatabase
import com.at.MainActivity
import app.playlist2.Playlist
import app.playlist.PlaylistDao

internal suspend fun SQLiteDatabase.playlistSaveCoroutine(activity: MainActivity, p: Playlist) {
    PlaylistDao.insertPlaylist(this, p)
    PlaylistDao.updatePlaylistInfo(activity, this, p, true)
}
