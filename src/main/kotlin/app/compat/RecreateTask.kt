package app.compat

import android.app.Activity

/** Kind 0: recreates [activity] (a theme change below API 28, posted by RunnableDispatcher 17). */
class RecreateTask(private val activity: Activity, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> activity.recreate()
        }
    }
}
