// Stands for WorkManager CoroutineWorker's own future listener (RunnableDispatcher kind 21, called
// there as the obfuscated static `CoroutineWorker.a`): it cancels the worker's job once the result
// future is cancelled. That listener is private in the real class, so nothing can be done here.
package app.task

import androidx.work.CoroutineWorker

object CoroutineWorkerListener {
    @JvmStatic
    fun a(worker: CoroutineWorker) {
    }
}
