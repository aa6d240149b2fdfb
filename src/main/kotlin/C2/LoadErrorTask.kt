package C2

import com.at.components.cutter.MediaEditActivity

/**
 * The cutter's load errors, posted to the UI thread: kind 13 shows the message [value] (a file
 * type the cutter cannot open), kind 14 the exception [value] with the cannot-open text.
 */
class LoadErrorTask(private val kind: Int, private val activity: MediaEditActivity, private val value: Any) : Runnable {
    override fun run() {
        when (kind) {
            13 -> activity.reportError(Exception(value.toString()), value.toString())
            else -> activity.reportError(value as Exception, activity.resources.getText(2131886456))
        }
    }
}
