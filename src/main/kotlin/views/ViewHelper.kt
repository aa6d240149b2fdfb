package views

import android.app.Activity
import android.content.Intent
import com.at.MainActivity

/** Screen refreshes that need more than an invalidate. */
object ViewHelper {
    /**
     * Starts the main screen afresh in a new task, so that a setting which the player reads at
     * start (the floating player or picture-in-picture) takes effect; ActivityUtils.terminate
     * then ends the old process.
     */
    @JvmStatic
    fun refresh(activity: Activity) {
        activity.startActivity(Intent(activity, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }
}
