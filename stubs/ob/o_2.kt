// Stands for kotlinx.coroutines' ScopeCoroutine (internal to the library): only
// makeCompletingOnce, which here completes at once and hands back the proposed state.
package ob

open class o_2 {
    /** makeCompletingOnce */
    open fun U(proposedUpdate: Any?): Any? = proposedUpdate
}
