// Stands for WorkManager's Operation.State.FAILURE: the failure's throwable.
package androidx.work

class t_2(@JvmField val e: Throwable) : OperationState()
