// Stands for an unidentified interface of the recovered code (MultiAdapter.performWork); nothing
// in the build calls it.
package perform

interface WorkPerformer {
    suspend fun performWork(action: WorkAction)
}
