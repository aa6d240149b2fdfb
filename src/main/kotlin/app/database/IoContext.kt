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
}
