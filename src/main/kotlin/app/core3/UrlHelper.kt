package app.core3

import com.at.BaseApplication

/** Link helpers. */
object UrlHelper {
    /** The link held by string resource [resId], "" while no application is running. */
    @JvmStatic
    fun fromResource(resId: Int): String = BaseApplication.appContext?.getString(resId) ?: ""
}
