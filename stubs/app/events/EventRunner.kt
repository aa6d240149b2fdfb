// Stands for an unidentified library's event runner (RunnableDispatcher kind 16).
package app.events

class EventRunner {
    companion object {
        @JvmStatic
        fun runPendingEvents(runner: EventRunner) {
        }
    }
}
