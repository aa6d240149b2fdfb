package app.core2

import com.at.BaseApplication

/** App-wide references read statically. */
object AppGlobals {
    /** The running application, null before it is created. */
    @JvmStatic
    val application: BaseApplication?
        get() = BaseApplication.instance
}
