/*
 * Stores imported playlists and their tracks in SQLite, one entry at a time. Each playlist is
 * looked up by youtube_id: a match reuses the stored id and updates that row, and no match inserts
 * a new one. Its tracks are then saved, linked through playlist_track, and the playlist's
 * track_count and modified_date are updated. After each entry, the main thread resets the playlist
 * page and shows a toast if the activity is ready. An exception closes the cursor and is rethrown,
 * which stops the remaining entries.
 */
package app.core2

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.widget.Toast
import com.at.MainActivity
import com.at.R
import app.playlist2.Playlist
import track.resolve.Track
import app.core3.ActivityUtils
import app.playlist.PlaylistDao
import app.ui.ToastHelper
import app.util.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SQLiteDatabase.playlistImportCoroutine(
    activity: MainActivity,
    playlists: ArrayList<Pair<Playlist?, ArrayList<Track>>>
) {
    for (entry in playlists) {
        val p = entry.first
        // A null playlist is looked up with -1 as its YouTube id.
        val youtubeId: Any = p?.youtubeId ?: -1
        var cursor: Cursor? = null
        try {
            cursor = rawQuery(
                "select id from playlist  where youtube_id = ?",
                arrayOf(youtubeId.toString())
            )
            if (cursor != null && cursor.moveToFirst()) {
                // Playlist already stored locally: reuse its local id
                val storedId = cursor.getLong(0)
                if (p != null) {
                    p.id = storedId
                }
                if (!cursor.isClosed) {
                    cursor.close()
                }
                PlaylistDao.updatePlaylist(activity, this, p!!.id)
            } else {
                if (cursor != null && !cursor.isClosed) {
                    cursor.close()
                }
                PlaylistDao.insertPlaylist(this, p)
            }
            val playlistTracks = entry.second
            PlaylistDao.saveTracks(this, playlistTracks, true)
            for (t in playlistTracks) {
                val playlistId = p!!.id
                val trackId = PlaylistDao.trackRowId(this, t.id)
                // A track with no stored row is not linked, but track_count below still counts it.
                // For example, with 10 tracks and 2 missing, 8 links are written and track_count
                // is set to 10.
                if (trackId == -1L) {
                    continue
                }
                val contentValues = ContentValues()
                contentValues.put("track_id", trackId)
                contentValues.put("playlist_id", playlistId)
                insert("playlist_track", null, contentValues)
            }
            val playlistId = p!!.id
            val trackCount = playlistTracks.size
            // The count update is skipped while the playlist id is still -1.
            if (playlistId != -1L) {
                execSQL(
                    "update playlist set track_count = " + trackCount +
                        ", modified_date = CURRENT_TIMESTAMP where id = " + playlistId
                )
            }
        } catch (e: Throwable) {
            if (cursor != null && !cursor.isClosed) {
                cursor.close()
            }
            throw e
        }
        // This runs once per entry, so importing three playlists shows three toasts.
        withContext(Dispatchers.Main) {
            val ready = ActivityUtils.isActivityReady(activity)
            // An activity that is not ready only skips the UI step, and the loop goes on with the
            // next entry.
            if (!ready) return@withContext
            activity.resetPlaylistPage()
            ToastHelper.showToast(activity, R.string.playlist_import_saved, Toast.LENGTH_SHORT)
            AppUtils.logAnalyticsEvent("import_youtube_playlist_success")
        }
    }
}
