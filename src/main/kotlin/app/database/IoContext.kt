package app.database

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatcher that database and storage work runs on (`app.storage.IoContext`,
 * `imports.IoContext`, `app.db.IO.Common`, `loading.IoContext.DISPATCHER` and the like are this one).
 */
object IoContext {
    @JvmField
    val dispatcher: CoroutineDispatcher = Dispatchers.IO

    /** Where a backup is restored to: the app's database file (a received `.atp` file is copied there). */
    @JvmStatic
    fun backupDir(context: android.content.Context): String = context.getDatabasePath(AppDatabase.NAME).path
}
