package app.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.at.BaseApplication
import com.at.R

/**
 * The app's SQLite database: the user's playlists (`playlist`, whose AUTOINCREMENT id the code reads
 * back from `sqlite_sequence`), their entries (`playlist_track`) and the stored tracks (`track`, the
 * rows MediaRecord reads). The favourites playlist is created with the database and has id 1.
 */
class AppDatabase private constructor(private val app: Context) :
    SQLiteOpenHelper(app, NAME, null, VERSION) {

    private val favoritesName = app.getString(R.string.favorites)

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "create table playlist (id integer primary key autoincrement, name text not null default '', " +
                "art text not null default '', type integer not null default 8, position integer not null default 0, " +
                "youtube_id text, track_count integer not null default 0, modified_date timestamp default CURRENT_TIMESTAMP)"
        )
        db.execSQL(
            "create table track (id integer primary key autoincrement, source text not null unique, " +
                "title text, artist text, album text, album_art text, artist_art text, file_name text, " +
                "album_art_web text, duration integer not null default 0, type integer not null default 0, " +
                "remote_source text, modified integer, lyrics text, url text, note text, edited integer not null default 0)"
        )
        db.execSQL(
            "create table playlist_track (id integer primary key autoincrement, playlist_id integer not null, " +
                "track_id integer not null, position integer not null default 0)"
        )
        db.execSQL("create index playlist_track_playlist on playlist_track (playlist_id, position)")
        val favorites = ContentValues()
        favorites.put("name", favoritesName)
        favorites.put("type", 8)
        db.insert("playlist", null, favorites)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Version 2 keeps a music search's song address and the user's note on a song (a database or restored backup of version 1 has neither).
        if (oldVersion < 2) {
            db.execSQL("alter table track add column url text")
            db.execSQL("alter table track add column note text")
        }
        // Version 3 marks a song whose title and artist the tag editor stored (a list's fresh copy leaves them).
        if (oldVersion < 3) db.execSQL("alter table track add column edited integer not null default 0")
    }

    companion object {
        const val NAME = "atplayer.db"
        private const val VERSION = 3

        @Volatile
        private var instance: AppDatabase? = null

        /** The one helper of the running application; its connection stays open for the app's life. */
        @JvmStatic
        fun get(context: Context?): AppDatabase {
            val app = context?.applicationContext ?: BaseApplication.appContext!!
            instance?.let { if (it.app === app) return it }
            synchronized(this) {
                instance?.let { if (it.app === app) return it }
                return AppDatabase(app).also { instance = it }
            }
        }

        @JvmStatic
        fun open(context: Context?): SQLiteDatabase = get(context).writableDatabase
    }
}

/**
 * Runs [block] on the app's database for [context] and gives its result: the one runner of
 * database blocks (`ImportBlock`, `ActivityBlock`, `SettingsLoader`, `StorageTask`, `LoadObject`,
 * `app.storage.HistoryFetcher`, `ActivityTaskRunner` are this runner). Callers pick the
 * dispatcher, normally [IoContext.dispatcher].
 */
suspend fun <T> useDatabase(block: suspend SQLiteDatabase.() -> T, context: Context?): T =
    AppDatabase.open(context).block()

/** As [useDatabase], giving [default] when [block] finds nothing (gives null). */
suspend fun <T : Any> useDatabase(block: suspend SQLiteDatabase.() -> T?, context: Context?, default: T): T =
    AppDatabase.open(context).block() ?: default

/** As [useDatabase], with the context first. */
suspend fun <T> useDatabase(context: Context?, block: suspend SQLiteDatabase.() -> T): T =
    AppDatabase.open(context).block()
