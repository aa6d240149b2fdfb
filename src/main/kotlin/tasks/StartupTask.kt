package tasks

import app.core2.NowPlaying
import com.at.components.options.Options
import com.at.player.PlayerService

/**
 * Work the service does once it runs in the foreground (kind 28): the notification shows the
 * current track, and playback resumes when the app asked for it ([NowPlaying.autoplay]).
 */
class StartupTask(private val service: PlayerService, private val kind: Int) : Runnable {
    override fun run() {
        if (PlayerService.instance !== service) return
        service.updateNotification(true)
        service.updateMetadata(true)
        if (NowPlaying.autoplay && NowPlaying.hasQueue() && !service.playing) {
            NowPlaying.autoplay = false
            service.play(Options.positionMs, Options.playlistPosition, false)
        }
    }
}
