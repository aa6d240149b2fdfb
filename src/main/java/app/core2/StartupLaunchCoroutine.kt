package app.core2

import app.core3.ViewUtils
import com.at.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StartupLaunchCoroutine(
    private val activity: MainActivity,
    private val hostActivity: MainActivity
) {
    suspend fun run(scope: CoroutineScope) {
        ViewUtils.prepare(activity)

        // The initial setup has to finish before the runner job starts
        val initJob = scope.launch(Dispatchers.Main) {
            InitialSetupCoroutine(hostActivity).run()
        }
        initJob.join()
        // The saved queue comes back into the player (MainActionDispatcher 4).
        MainActionDispatcher(activity, 4)()
        // The tab selected last is shown again (MainActionDispatcher 1).
        MainActionDispatcher(activity, 1)()

        // The runner job is kept on the activity and starts only after initJob has joined, so
        // setup always finishes first.
        activity.scopeJob = scope.launch(Dispatchers.Main) {
            ActivityRunner(2).run()
        }
    }
}
