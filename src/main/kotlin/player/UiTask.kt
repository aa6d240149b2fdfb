package player

import androidx.lifecycle.lifecycleScope
import com.at.BaseApplication
import com.at.components.options.Options
import kotlinx.coroutines.launch

/**
 * Shows the queue position and the playing track's art on the main screen; [smooth] scrolls there.
 * The playing track is then loaded (app.core2.loadNowPlaying): a blank title or art is taken from its stored copy.
 */
class UiTask(private val smooth: Boolean, private val kind: Int) : Runnable {
    override fun run() {
        val activity = BaseApplication.mainActivity ?: return
        activity.playlistPager?.setCurrentItem(Options.playlistPosition, smooth)
        val track = app.core2.NowPlaying.currentTrack()
        app.core2.ActivityAction(activity, track, 1).run()
        activity.lifecycleScope.launch { app.core2.loadNowPlaying(activity, track) }
    }
}
