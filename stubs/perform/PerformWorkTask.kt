// Stands for the unidentified suspend block that MultiAdapter.performWork runs on the IO dispatcher.
package perform

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class PerformWorkTask(
    val source: source.PerformSource,
    val activity: com.at.MainActivity,
    val action: WorkAction,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        source.perform(activity, action)
    }
}
