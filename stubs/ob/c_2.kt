// The window recomposer's coroutine scope (ViewStateObserver): kotlinx.coroutines' CoroutineScope.
package ob

typealias c_2 = kotlinx.coroutines.CoroutineScope
