package app.ui

import android.app.Activity
import app.core3.ActivityUtils
import com.at.R

/**
 * Tells the user on the UI thread that a purchase could not be started: [kind] 1 the lifetime
 * purchase, 2 a subscription.
 */
class UiErrorTask(private val activity: Activity, private val kind: Int) : Runnable {
    override fun run() {
        if (!ActivityUtils.isAlive(activity)) return
        ToastHelper.show(activity, if (kind == 1) R.string.purchase_error_lifetime else R.string.purchase_error_subscription, 1)
    }
}
