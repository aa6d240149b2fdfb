package app.rating

import app.core3.ActivityUtils
import com.at.BaseApplication

/** Asks for a rating of the app: its page in the store opens. */
object AppRating {
    @JvmStatic
    fun request() {
        val context = BaseApplication.mainActivity ?: BaseApplication.appContext ?: return
        ActivityUtils.openAppInStore(context, context.packageName)
    }
}
