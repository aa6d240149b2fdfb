package app.settings

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.database.useDatabase
import app.playlist.PlaylistDao
import app.playlist2.Playlist
import kotlin.jvm.internal.Ref

// The stored copies of remote playlists that `app.playlist2.updatePlaylist` keeps: `playlist` rows
// of type [PlaylistDao.TYPE_REMOTE_COPY] (so they stay out of the user's list), keyed by the
// remote playlist's url id in `youtube_id`, their tracks as `playlist_track` entries. A copy's
// age is its `modified_date`. The blocks run through `app.database.useDatabase`.

/** The last change of a `playlist` row's `modified_date` column, in milliseconds. */
private const val MODIFIED_MS = "strftime('%s', modified_date) * 1000"

/**
 * Finds the stored copy of the remote playlist [urlId]: gives its row id (null when there is
 * none) and puts the time it was stored in [timestamp].
 */
class TimestampLookup(private val urlId: String, private val timestamp: Ref.LongRef) :
    suspend (SQLiteDatabase) -> Long? {
    override suspend fun invoke(db: SQLiteDatabase): Long? =
        db.rawQuery(
            "select id, $MODIFIED_MS from playlist where youtube_id = ? and type = ? order by id desc limit 1",
            arrayOf(urlId, PlaylistDao.TYPE_REMOTE_COPY.toString())
        ).use { c ->
            if (!c.moveToFirst()) return null
            timestamp.element = c.getLong(1)
            c.getLong(0)
        }
}

/** The time the stored copy [rowId] was last written, in milliseconds; null when it is gone. */
class TimestampQuery(private val rowId: Long) : suspend (SQLiteDatabase) -> Long? {
    override suspend fun invoke(db: SQLiteDatabase): Long? =
        db.rawQuery("select $MODIFIED_MS from playlist where id = ?", arrayOf(rowId.toString())).use { c ->
            if (c.moveToFirst()) c.getLong(0) else null
        }
}

/** Fills [playlist] with the tracks of its stored copy (the row in [Playlist.timestamp]). */
class SettingsDataSource(
    @Suppress("UNUSED_PARAMETER") context: Context?,
    private val playlist: Playlist,
) : suspend (SQLiteDatabase) -> Unit {
    override suspend fun invoke(db: SQLiteDatabase) {
        playlist.tracks = PlaylistDao.loadTracks(db, playlist.timestamp)
        playlist.count = playlist.tracks.size
    }
}

/**
 * Stores [playlist]'s tracks as its copy: with [replace] over the copy in [Playlist.timestamp],
 * else as a new copy keyed by [Playlist.youtubeId], whose row then goes in [Playlist.timestamp].
 */
suspend fun saveStoredCopy(context: Context?, playlist: Playlist, replace: Boolean) =
    useDatabase({
        val values = ContentValues()
        values.put("name", playlist.name)
        values.put("art", playlist.image)
        if (replace && playlist.timestamp != -1L) {
            update("playlist", values, "id = ?", arrayOf(playlist.timestamp.toString()))
        } else {
            values.put("type", PlaylistDao.TYPE_REMOTE_COPY)
            values.put("youtube_id", playlist.youtubeId)
            playlist.timestamp = insert("playlist", null, values)
        }
        PlaylistDao.saveTracks(this, playlist.timestamp, playlist.tracks)
    }, context)
