package jobs

import com.at.components.options.Options
import com.at.player.PlayerService

/**
 * A play state asked for from outside the app (widget, car, system): 1 play, 2 pause, 3 play the
 * saved track from its saved position, 4 load it without playing.
 */
class StateTask(private val state: Int, private val service: PlayerService, private val kind: Int) : Runnable {
    override fun run() {
        when (state) {
            1 -> if (!service.playing) service.togglePlayback(false)
            2 -> PlayerService.pauseIfPlaying()
            3 -> service.play(Options.positionMs, Options.playlistPosition, false)
            4 -> service.updateNotification(true)
        }
    }
}
