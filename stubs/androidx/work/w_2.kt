// Stands for WorkManager's Operation with its state constants (MultiAdapter kind 9 is the
// library's OperationImpl); IN_PROGRESS is W7.
package androidx.work

interface w_2 {
    companion object {
        @JvmField
        val W7: OperationState = OperationState()
    }
}

/** Stands for Operation.State (the recovered code names it Ca.k_2, a name another stand-in holds). */
open class OperationState
