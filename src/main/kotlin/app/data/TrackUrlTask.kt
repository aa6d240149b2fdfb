package app.data

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

/**
 * loadTrack's database block: the stored track of locator [id] is found from now on at [url], the
 * address it was resolved to (a track row's `source` is its locator).
 */
class TrackUrlTask(private val id: String, private val url: String) : suspend (SQLiteDatabase) -> Unit {
    override suspend fun invoke(db: SQLiteDatabase) {
        if (url.isEmpty() || url == id) return
        val values = ContentValues()
        values.put("source", url)
        db.update("track", values, "source = ?", arrayOf(id))
    }
}
