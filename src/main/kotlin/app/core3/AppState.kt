package app.core3

import app.core2.AppMode
import com.at.BaseApplication

/** The app's state as the start-up sees it. */
object AppState {
    /** READY while the main screen exists and is resumed; STARTING otherwise. */
    @JvmStatic
    val mode: AppMode
        get() = if (BaseApplication.mainActivity?.resumed == true) AppMode.READY else AppMode.STARTING
}
