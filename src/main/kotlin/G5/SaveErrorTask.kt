package G5

import com.at.components.cutter.MediaEditActivity

/** A failed save, posted to the UI thread: the activity shows [message] for [error]. */
class SaveErrorTask(
    private val activity: MediaEditActivity,
    private val error: Exception,
    private val message: CharSequence,
    private val kind: Int
) : Runnable {
    override fun run() {
        activity.reportError(error, message)
    }
}
