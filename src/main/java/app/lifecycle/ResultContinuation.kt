/*
 * Resumes a suspended owner.H call: each resumption stores the delivered result, flags label, and
 * calls H again with itself.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_CLASS")
package app.lifecycle

import kotlin.coroutines.jvm.internal.ContinuationImpl

class ResultContinuation(
    private val owner: HoverEventView, completion: ContinuationImpl?
) : ContinuationImpl(completion) {

    var result: Result<Any?> = Result.success(null)
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Only the sign bit is set, so any lower bits already in label are kept.
        label = label or Int.MIN_VALUE
        return owner.H(null, this)
    }
}
