package background

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** The app's background thread for short blocking work (AppUtils.getAudioManager). */
object WorkerPool {
    private val executor: Executor by lazy { Executors.newSingleThreadExecutor() }

    @JvmStatic
    fun executor(): Executor = executor
}
