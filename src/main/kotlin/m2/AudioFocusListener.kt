package m2

import android.media.AudioManager
import app.core2.PlayerController
import com.at.player.PlayerService

/**
 * The service's audio focus listener (kind 1): losing focus pauses, a short loss lowers the
 * volume, and getting it back restores the volume and goes on with a song that a short loss paused.
 */
class AudioFocusListener(private val service: PlayerService, private val kind: Int) : AudioManager.OnAudioFocusChangeListener {
    /** A loss of focus that came during a Cast session (0: none). */
    @JvmField var lostInSession = 0

    override fun onAudioFocusChange(focusChange: Int) {
        // During a Cast session the phone is silent: another app's sound or a call on it leaves the device playing.
        // The loss takes effect when the session ends (CastHelper), unless the focus came back meanwhile.
        if (app.core2.CastHelper.castSession != null && focusChange < 0) { lostInSession = focusChange; return }
        if (focusChange > 0) lostInSession = 0
        val controller = PlayerService.playerController
        val player = controller?.player
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS -> PlayerService.pauseIfPlaying()
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                val playing = controller?.isPlaying() == true
                PlayerService.pauseIfPlaying()
                // Set after the pause, which clears it; any later pause clears it again.
                PlayerController.resumeOnFocus = playing
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> player?.volume = 0.2f * app.core2.CastHelper.localVolume
            AudioManager.AUDIOFOCUS_GAIN -> {
                player?.volume = app.core2.CastHelper.localVolume
                if (PlayerController.resumeOnFocus) controller?.resume()
            }
        }
    }
}
