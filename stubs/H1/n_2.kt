// Stands for DataStore's InitializerApi (androidx.datastore.core.InitializerApi); DataStore is
// not on this build's class path. `a` is its updateData.
package H1

interface n_2 {
    suspend fun a(transform: suspend (Any?) -> Any?): Any?
}
