/*
 * Names the IO dispatcher that full searches run on, as a static field.
 */
package lookup

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** Where full searches run. */
object LookupScope {
    @JvmField
    val dispatcher: CoroutineDispatcher = Dispatchers.IO
}
