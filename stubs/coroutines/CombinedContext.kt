// Stands for the fold step of the coroutines library's CombinedContext.toString (internal to the
// standard library, so not callable): the elements joined with ", ".
package coroutines

import kotlin.coroutines.CoroutineContext

object CombinedContext {
    @JvmStatic
    fun c(acc: String, element: CoroutineContext.Element): String =
        if (acc.isEmpty()) element.toString() else "$acc, $element"
}
