package app.core2

import com.at.BaseApplication

/** App-wide references read by static initialisers; BaseApplication sets them. */
object AppGlobals {
    @JvmField
    var application: BaseApplication? = null

    /** The running application ([application]). */
    @JvmStatic
    val instance: BaseApplication?
        get() = application
}
