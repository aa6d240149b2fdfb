// Stands for the unidentified source that MultiAdapter.performWork works for.
package source

interface PerformSource {
    suspend fun perform(activity: com.at.MainActivity, action: perform.WorkAction)
}
