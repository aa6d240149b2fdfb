// Stands for the update lambda of DataStore's DataMigrationInitializer.runMigrations (internal to
// androidx.datastore.core, which is not on this build's class path). DataStore's DataMigration
// type is not here either, so no migration can run: the data comes back unchanged and no cleanUp
// is collected.
package H1

import kotlin.coroutines.Continuation

class i(
    @Suppress("UNUSED_PARAMETER") migrations: List<Any?>,
    @Suppress("UNUSED_PARAMETER") cleanUps: MutableList<suspend () -> Unit>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (Any?) -> Any? {
    override suspend fun invoke(data: Any?): Any? = data
}
