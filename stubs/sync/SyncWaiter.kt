// Stands for an unidentified library waiter (sync.SyncWaiter) that DialogCallbacks' last kind, a
// cancellation hook, completes with null.
package sync

open class SyncWaiter {
    open fun complete(value: Any?) {}
}
