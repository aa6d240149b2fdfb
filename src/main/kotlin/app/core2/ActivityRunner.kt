package app.core2

import com.at.BaseApplication
import com.at.player.PlayerService
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Work that the main screen keeps running in its own job (`MainActivity.scopeJob`, started by
 * StartupLaunchCoroutine). Kind 2, after the start-up: the player sheet's seek bar follows the
 * playing track, in seconds, once a second, while the screen lives (not while the user drags it);
 * first it posts the auto-play (SwitchTask 5).
 */
class ActivityRunner(private val kind: Int) {
    suspend fun run() {
        when (kind) {
            2 -> {
                // The start-up's auto-play of the saved queue (once, and not while something plays already); it
                // plays once UI and service are ready. A screen made again leaves the queue's position as it is.
                if (!BaseApplication.autoPlayDone && !app.playlist2.Playlist.isPlaying()) BaseApplication.handler.post(app.task.SwitchTask(5))
                while (currentCoroutineContext().isActive) {
                    updateSeekBar()
                    delay(1000L)
                }
            }
        }
    }

    private fun updateSeekBar() {
        val bar = BaseApplication.mainActivity?.seekBar ?: return
        if (bar.isPressed) return
        val player = PlayerService.playerController?.player ?: return
        val duration = player.duration
        // A stream of unknown length has no place to show; with no max, SeekBarListener seeks nowhere.
        if (duration <= 0L) { bar.max = 0; bar.progress = 0; return }
        bar.max = (duration / 1000L).toInt()
        bar.progress = (player.currentPosition / 1000L).toInt()
    }
}
