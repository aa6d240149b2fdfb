package app.handlers

import com.at.BaseApplication
import com.at.tracklist.MessageSender
import track.resolve.Track

/**
 * The buttons of the "play all songs?" question: 7 plays all the downloaded songs from the
 * tapped one ([target] the Track); 8 plays only the tapped list ([target] a Runnable).
 */
class ClickHandler(val target: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            7 -> {
                val track = target as Track
                val activity = BaseApplication.mainActivity ?: return
                MessageSender.openAllSongs(activity, track.id, false, false, 0)
            }
            8 -> (target as Runnable).run()
        }
    }
}
