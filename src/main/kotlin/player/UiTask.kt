package player

import com.at.BaseApplication
import com.at.components.options.Options

/** Shows the queue position and the playing track's art on the main screen; [smooth] scrolls there. */
class UiTask(private val smooth: Boolean, private val kind: Int) : Runnable {
    override fun run() {
        val activity = BaseApplication.mainActivity ?: return
        activity.playlistPager?.setCurrentItem(Options.playlistPosition, smooth)
        app.core2.ActivityAction(activity, app.core2.NowPlaying.currentTrack(), 1).run()
    }
}
