package m2

import android.media.AudioManager
import com.at.player.PlayerService

/**
 * The service's audio focus listener (kind 1): losing focus pauses, a short loss lowers the
 * volume, and getting it back restores the volume.
 */
class c_2(private val service: PlayerService, private val kind: Int) : AudioManager.OnAudioFocusChangeListener {
    override fun onAudioFocusChange(focusChange: Int) {
        val player = PlayerService.playerController?.player
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> PlayerService.pauseIfPlaying()
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> player?.volume = 0.2f
            AudioManager.AUDIOFOCUS_GAIN -> player?.volume = 1f
        }
    }
}
