package app.defaults

import com.at.BaseApplication

/** Default values that the app keeps in its string resources. */
class DefaultsHolder {
    companion object {
        /** The default held by string resource [resId], "" while no application is running. */
        @JvmStatic
        fun valueFor(resId: Int): String = BaseApplication.appContext?.getString(resId) ?: ""
    }
}
