package app.smiles

import android.app.Activity
import app.core3.ActivityUtils

/** The "rate us" smiles: rating the app opens its page in the store. */
object SmilesPicker {
    @JvmStatic
    fun show(activity: Activity) {
        ActivityUtils.openAppInStore(activity, activity.packageName)
    }
}
