// Stands for an unidentified interface (MultiAdapter.performWork); nothing
// in the build calls it.
package perform

interface WorkPerformer {
    suspend fun performWork(action: WorkAction)
}
