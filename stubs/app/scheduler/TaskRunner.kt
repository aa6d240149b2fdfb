// Stands for an unidentified library's task runner (RunnableDispatcher kind 14).
package app.scheduler

class TaskRunner {
    companion object {
        @JvmStatic
        fun scheduleNextWakeup(runner: TaskRunner) {
        }
    }
}
