// Stands for an unidentified library's pending-action holder (RunnableDispatcher kind 10).
package app.pending

class PendingActionHost {
    companion object {
        @JvmStatic
        fun runPendingAction(host: PendingActionHost) {
        }
    }
}
