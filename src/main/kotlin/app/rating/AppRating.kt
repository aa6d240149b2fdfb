package app.rating

import app.core3.ActivityUtils
import com.at.BaseApplication

/** Asks for a rating of the app: the rate dialog on the main screen, else the app's page in the store. */
object AppRating {
    @JvmStatic
    fun request() {
        val main = BaseApplication.mainActivity
        if (main != null) return app.core3.DialogHelper.showDialog(app.ui.dialogs.RatingDialogFragment2(), main, "rate")
        val context = BaseApplication.appContext ?: return
        ActivityUtils.openAppInStore(context, context.packageName)
    }
}
