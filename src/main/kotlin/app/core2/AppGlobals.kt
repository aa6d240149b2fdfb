package app.core2

import com.at.BaseApplication

/** App-wide references read by static initialisers; BaseApplication sets them. */
object AppGlobals {
    @JvmField
    var application: BaseApplication? = null

    /** Set in the developers' own builds only: their shorter intervals and premium. Never in this build. */
    const val isCommonClass = false

    /** A debug build: the version label says so. */
    const val isDebug = false

    /** The running application ([application]). */
    @JvmStatic
    val instance: BaseApplication?
        get() = application

    /** A playback session was already running when the main screen started (see AppSession). */
    @JvmField
    var hasSession = false

    /** The lock that writes of the playlist position take. */
    @JvmField
    val lock = Any()

    /** The application's context ([application]). */
    @JvmStatic
    val appContext: android.content.Context?
        get() = application
}
