package app.loader

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.database.AppDatabase
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Runs a database block ([block]) on the app's database, for callers that hold the runner as an
 * object or hand it to a coroutine as its block (`app.background.SettingsLoader` and
 * `storage.StorageTask` name this class; `app.database.useDatabase` is the same runner as a
 * function). Run it on the database dispatcher (`app.database.IoContext`).
 */
class SettingsLoader(
    private val block: (SQLiteDatabase) -> Unit,
    private val context: Context,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {
    fun run() {
        block(AppDatabase.open(context))
    }

    override suspend fun invoke(scope: CoroutineScope) = run()
}
