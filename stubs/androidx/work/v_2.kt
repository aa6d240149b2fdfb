// Stands for WorkManager's Operation.State.SUCCESS.
package androidx.work

class v_2 : OperationState()
