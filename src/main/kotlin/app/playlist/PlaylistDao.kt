package app.playlist

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.browser.MediaRecord
import app.database.AppDatabase
import app.playlist2.Playlist
import com.at.R
import com.at.components.options.Options
import track.resolve.Track

/**
 * The playlists in SQLite (`app.db.PlaylistDao` and `app.library.PlaylistDao` are this one):
 * `playlist` rows, their `playlist_track` entries (ordered by position) and the `track` rows the
 * entries point at, one per track locator ([Track.id] is kept in `track.source`).
 */
object PlaylistDao {
    /** Playlist [playlistId] is imported again: its entries are dropped, to be written anew. */
    @JvmStatic
    fun updatePlaylist(context: Context?, db: SQLiteDatabase, playlistId: Long) {
        db.delete("playlist_track", "playlist_id = ?", arrayOf(playlistId.toString()))
    }

    /** Stores [tracks] (each its row, updated when [update]; else only new ones are added). */
    @JvmStatic
    fun saveTracks(db: SQLiteDatabase, tracks: List<Track>, update: Boolean) {
        db.beginTransaction()
        try {
            for (track in tracks) {
                if (update || trackRowId(db, track.id) == -1L) insertTrack(db, track)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /** A playlist the user made. */
    const val TYPE_USER = 8
    /** The play queue's playlist. */
    const val TYPE_QUEUE = 16
    /** A stored copy of a remote playlist (see `app.settings.saveStoredCopy`), not one of the user's. */
    const val TYPE_REMOTE_COPY = 32
    /** The favourites playlist, created with the database. */
    const val FAVORITES_ID = 1L

    /**
     * [track] went to playlist [playlistId]: when that is Favorites, the song and its copies in the queue count as a
     * favourite, so that the heart takes it out rather than adding it again.
     */
    @JvmStatic
    fun markIfFavorites(playlistId: Long, track: Track) {
        if (playlistId == FAVORITES_ID) for (t in Playlist.current.tracks + track) if (t == track) t.favoriteFlag = 1
    }

    /** The app's database (see [AppDatabase]). */
    @JvmStatic
    fun open(context: Context?): SQLiteDatabase = AppDatabase.open(context)

    /** The stored track whose [Track.id] is [id]; an empty track when there is none. */
    @JvmStatic
    fun getTrack(context: Context?, id: String): Track =
        open(context).rawQuery("select * from track where source = ?", arrayOf(id)).use { c ->
            if (c.moveToFirst()) readTrack(c) else Track()
        }

    /** The tracks of playlist [playlistId], in order. */
    @JvmStatic
    fun loadTracks(db: SQLiteDatabase, playlistId: Long): ArrayList<Track> {
        val tracks = ArrayList<Track>()
        db.rawQuery(
            // Each track comes with whether it is a favourite (its heart button reads it).
            "select t.*, exists(select 1 from playlist_track f where f.playlist_id = ? and f.track_id = t.id) as favorite " +
                "from playlist_track pt join track t on t.id = pt.track_id where pt.playlist_id = ? order by pt.position, pt.id",
            arrayOf(FAVORITES_ID.toString(), playlistId.toString())
        ).use { c ->
            while (c.moveToNext()) tracks.add(readTrack(c))
        }
        return tracks
    }

    /** Stores [track] (or updates its stored row) and returns the row id. */
    @JvmStatic
    fun insertTrack(db: SQLiteDatabase, track: Track, edit: Boolean = false): Long {
        val values = ContentValues()
        values.put("source", track.id)
        values.put("title", track.title)
        values.put("artist", track.artist)
        values.put("album", track.album)
        // A device song not yet given its album's art (LoadArtworkCoroutine) is stored with it.
        val art = track.artwork.ifEmpty { if (track.albumId > 0) app.core3.TextFormatter.artworkUri(track.albumId, "") else "" }
        if (art.startsWith("http")) {
            values.put("album_art_web", art)
            values.put("album_art", "")
        } else {
            values.put("album_art", art)
            values.put("album_art_web", "")
        }
        values.put("file_name", track.path)
        values.put("duration", track.duration)
        values.put("type", track.type)
        values.put("remote_source", track.remoteSource)
        // A music search's song plays from the address that the search gave; a copy without one leaves the stored one.
        if (track.url != track.id) values.put("url", track.url)
        values.put("lyrics", track.lyrics)
        values.put("note", track.note)
        values.put("modified", System.currentTimeMillis())
        if (edit) values.put("edited", 1)
        val id = db.insertWithOnConflict("track", null, values, SQLiteDatabase.CONFLICT_IGNORE)
        if (id != -1L) return id
        // A copy that has no lyrics, note or file (a list loaded afresh) leaves the stored ones.
        if (track.lyrics.isEmpty()) values.remove("lyrics")
        if (track.note.isEmpty()) values.remove("note")
        if (track.path.isEmpty()) values.remove("file_name")
        // Nor a title and artist that the tag editor stored: only its own save ([edit]) writes over them.
        if (!edit && db.rawQuery("select 1 from track where source = ? and edited = 1", arrayOf(track.id)).use { it.moveToFirst() }) {
            values.remove("title")
            values.remove("artist")
        }
        db.update("track", values, "source = ?", arrayOf(track.id))
        return trackRowId(db, track.id)
    }

    /** The row id of the stored track whose locator is [source], or -1. */
    @JvmStatic
    fun trackRowId(db: SQLiteDatabase, source: String): Long =
        db.rawQuery("select id from track where source = ?", arrayOf(source)).use { c ->
            if (c.moveToFirst()) c.getLong(0) else -1L
        }

    /** Adds a playlist at the end of the user's list and returns its id. */
    @JvmStatic
    fun insertPlaylist(db: SQLiteDatabase, name: String, art: String, type: Int): Long {
        val values = ContentValues()
        values.put("name", name)
        values.put("art", art)
        values.put("type", type)
        values.put("position", nextPosition(db))
        return db.insert("playlist", null, values)
    }

    /** Adds [playlist] (name, art, type, YouTube id, count) and sets its [Playlist.id]. */
    @JvmStatic
    fun insertPlaylist(db: SQLiteDatabase, playlist: Playlist?): Long {
        if (playlist == null) return -1L
        val values = ContentValues()
        values.put("name", playlist.name)
        values.put("art", playlist.image)
        values.put("type", playlist.type)
        values.put("position", nextPosition(db))
        if (playlist.youtubeId.isNotEmpty()) values.put("youtube_id", playlist.youtubeId)
        values.put("track_count", playlist.count)
        playlist.id = db.insert("playlist", null, values)
        return playlist.id
    }

    private fun nextPosition(db: SQLiteDatabase): Int =
        db.rawQuery("select ifnull(max(position), -1) + 1 from playlist", null).use { c ->
            if (c.moveToFirst()) c.getInt(0) else 0
        }

    /**
     * Writes [playlist]'s tracks as its entries, in order ([replace] drops the entries it had), and
     * its name, art (the first track's when it has none), count and modification date.
     */
    @JvmStatic
    fun updatePlaylistInfo(context: Context?, db: SQLiteDatabase, playlist: Playlist, replace: Boolean) {
        if (playlist.id == -1L) return
        if (replace) db.delete("playlist_track", "playlist_id = ?", arrayOf(playlist.id.toString()))
        for (track in playlist.tracks) appendTrack(db, playlist.id, insertTrack(db, track), Options.addToTop && !replace)
        if (playlist.image.isEmpty() && playlist.tracks.isNotEmpty()) playlist.image = playlist.tracks[0].artwork
        val values = ContentValues()
        values.put("name", playlist.name)
        values.put("art", playlist.image)
        db.update("playlist", values, "id = ?", arrayOf(playlist.id.toString()))
        playlist.count = updateCount(db, playlist.id)
    }

    /**
     * Leaves the database open: the app keeps one connection for its whole life (see
     * [AppDatabase.get]), so closing it here would break the other users of that connection.
     */
    @JvmStatic
    fun close(db: SQLiteDatabase) {
    }

    /**
     * Adds the stored track [trackId] (a [Track.id]) at the end of playlist [playlistId]; [art]
     * becomes the playlist's art when it has none yet.
     */
    @JvmStatic
    fun save(context: Context?, trackId: String, playlistId: Long, art: String) {
        val db = open(context)
        var row = trackRowId(db, trackId)
        if (row == -1L) row = insertTrack(db, Track(id = trackId))
        appendTrack(db, playlistId, row)
        db.execSQL("update playlist set art = ? where id = ? and art = ''", arrayOf<Any>(art, playlistId))
        updateCount(db, playlistId)
    }

    /**
     * Adds the track row [trackRowId] at the end of playlist [playlistId], or first with [top] (the
     * add-to-top setting, [Options.addToTop], unless a whole list is written in its order).
     */
    @JvmStatic
    fun appendTrack(db: SQLiteDatabase, playlistId: Long, trackRowId: Long, top: Boolean = Options.addToTop) {
        if (trackRowId == -1L) return
        val position = if (top) "ifnull(min(position), 1) - 1" else "ifnull(max(position), -1) + 1"
        db.execSQL(
            "insert into playlist_track (playlist_id, track_id, position) values (?, ?, " +
                "(select $position from playlist_track where playlist_id = ?))",
            arrayOf<Any>(playlistId, trackRowId, playlistId)
        )
    }

    /** Stores the playlist's entry count and the modification time; returns the count. */
    @JvmStatic
    fun updateCount(db: SQLiteDatabase, playlistId: Long): Int {
        db.execSQL(
            "update playlist set track_count = (select count(*) from playlist_track where playlist_id = ?), " +
                "modified_date = CURRENT_TIMESTAMP where id = ?",
            arrayOf<Any>(playlistId, playlistId)
        )
        return db.rawQuery("select track_count from playlist where id = ?", arrayOf(playlistId.toString())).use { c ->
            if (c.moveToFirst()) c.getInt(0) else 0
        }
    }

    /** The id of the playlist of [type] (the queue's is [TYPE_QUEUE]), made when there is none. */
    @JvmStatic
    fun getQueueTrackId(context: Context?, type: Int): Long {
        val db = open(context)
        db.rawQuery("select id from playlist where type = ? order by id limit 1", arrayOf(type.toString())).use { c ->
            if (c.moveToFirst()) return c.getLong(0)
        }
        val name = context?.getString(R.string.queue) ?: ""
        return insertPlaylist(db, name, "", type)
    }

    /** The user's playlists (all but the queue and remote copies) in their list order, without tracks. */
    @JvmStatic
    fun getPlaylists(db: SQLiteDatabase): ArrayList<Playlist> {
        val list = ArrayList<Playlist>()
        db.rawQuery(
            "select id, name, art, type, position, track_count, youtube_id from playlist where type not in (?, ?) order by position, id",
            arrayOf(TYPE_QUEUE.toString(), TYPE_REMOTE_COPY.toString())
        ).use { c ->
            while (c.moveToNext()) list.add(readPlaylist(c, Playlist()))
        }
        return list
    }

    private fun readPlaylist(c: Cursor, p: Playlist): Playlist {
        p.id = c.getLong(0)
        p.name = c.getString(1) ?: ""
        p.image = c.getString(2) ?: ""
        p.type = c.getInt(3)
        p.order = c.getInt(4)
        p.count = c.getInt(5)
        p.youtubeId = c.getString(6) ?: ""
        return p
    }

    /** Fills [playlist] (found by its id) with its stored details and tracks; false when it is not stored. */
    @JvmStatic
    fun loadPlaylist(db: SQLiteDatabase, playlist: Playlist): Boolean {
        val found = db.rawQuery(
            "select id, name, art, type, position, track_count, youtube_id from playlist where id = ?",
            arrayOf(playlist.id.toString())
        ).use { c -> if (c.moveToFirst()) { readPlaylist(c, playlist); true } else false }
        if (!found) return false
        playlist.tracks = loadTracks(db, playlist.id)
        return true
    }

    /** The track of a `track` row. */
    @JvmStatic
    fun readTrack(c: Cursor): Track {
        val record = MediaRecord(c)
        val track = Track(
            id = c.getString(c.getColumnIndexOrThrow("source")),
            artist = c.getString(c.getColumnIndexOrThrow("artist")),
            title = record.title,
            type = c.getInt(c.getColumnIndexOrThrow("type")),
            thumbnail = record.artwork,
        )
        track.album = record.album
        track.path = record.fileName
        track.lyrics = record.lyrics
        track.duration = c.getLong(c.getColumnIndexOrThrow("duration"))
        track.remoteSource = c.getString(c.getColumnIndexOrThrow("remote_source")) ?: ""
        track.url = c.getString(c.getColumnIndexOrThrow("url")) ?: ""
        track.note = c.getString(c.getColumnIndexOrThrow("note")) ?: ""
        c.getColumnIndex("favorite").takeIf { it >= 0 }?.let { track.favoriteFlag = c.getInt(it) }
        return track
    }

    @JvmStatic
    fun renamePlaylist(db: SQLiteDatabase, playlistId: Long, name: String) {
        db.execSQL("update playlist set name = ?, modified_date = CURRENT_TIMESTAMP where id = ?", arrayOf<Any>(name, playlistId))
    }

    /** Stores the list order ([Playlist.order]) of the playlists whose ids are in [changed]. */
    @JvmStatic
    fun savePlaylistOrder(db: SQLiteDatabase, playlists: List<Playlist>, changed: Collection<Long>) {
        db.beginTransaction()
        try {
            for (p in playlists) {
                if (p.id in changed) db.execSQL("update playlist set position = ? where id = ?", arrayOf<Any>(p.order, p.id))
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /** Stores [tracks] as playlist [playlistId]'s entries, in this order, replacing those it had. */
    @JvmStatic
    fun saveTracks(db: SQLiteDatabase, playlistId: Long, tracks: List<Track>) {
        db.beginTransaction()
        try {
            db.delete("playlist_track", "playlist_id = ?", arrayOf(playlistId.toString()))
            for (track in tracks) appendTrack(db, playlistId, insertTrack(db, track), false)
            updateCount(db, playlistId)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
}

/** The database block that stores [track], so that [PlaylistDao.save] finds it. */
fun loadTrackBlock(track: Track): suspend SQLiteDatabase.() -> Unit = {
    PlaylistDao.insertTrack(this, track)
}

/** The database block that adds [track] at the end of playlist [playlistId]. */
fun addToPlaylistBlock(track: Track, playlistId: Long): suspend SQLiteDatabase.() -> Unit = {
    PlaylistDao.appendTrack(this, playlistId, PlaylistDao.insertTrack(this, track))
    PlaylistDao.updateCount(this, playlistId)
}
