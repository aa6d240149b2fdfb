// Stands in for the first commit's merged file src/main/java/app/task/RunnableDispatcher.kt, which
// is not in the build yet: its other kinds need about thirty missing classes (AppLovin, InMobi and
// ironSource internals, emoji2, Compose and keyboard internals). Only kind 11, the paywall's close
// button, is here, as that file has it. DELETE THIS FILE when RunnableDispatcher.kt comes into the
// build.
package app.task

import android.view.View
import app.core2.ActivityClickListener
import app.core3.ViewUtils
import com.at.PaywallActivity
import kotlin.random.Random

class RunnableDispatcher(@JvmField val target: Any, @JvmField val classId: Int) : Runnable {
    override fun run() {
        when (classId) {
            11 -> {
                val activity = target as PaywallActivity
                // One of the three views is chosen, shown and given the click listener.
                val view = arrayOf(
                    activity.findViewById<View>(2131361913),
                    activity.findViewById<View>(2131361914),
                    activity.findViewById<View>(2131361915),
                ).random(Random.Default)
                ViewUtils.show(view)
                view.setOnClickListener(ActivityClickListener(activity, 5))
            }
        }
    }
}
