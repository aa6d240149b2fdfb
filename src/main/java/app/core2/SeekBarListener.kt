package app.core2

import android.content.Context
import android.media.AudioManager
import android.widget.SeekBar
import app.ui.BaseActivity
import com.at.MainActivity
import com.at.components.equalizer.EqActivity
import com.at.components.options.Options
import com.at.player.PlayerService

/**
 * Seek bar listener: kind 0 seeks the player from the main screen,
 * any other kind sets the music volume from the equalizer screen.
 */
class SeekBarListener(private val owner: BaseActivity, private val kind: Int) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        when (this.kind) {
            // A key or TalkBack moves the bar without a drag, so it seeks at once.
            0 -> { if (fromUser && !seekBar.isPressed) onStopTrackingTouch(seekBar) }
            else -> {
                val audioManager = (this.owner as EqActivity).getSystemService(Context.AUDIO_SERVICE) as AudioManager?
                audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) { return }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        when (this.kind) {
            0 -> {
                if ((this.owner as MainActivity).seekBar?.max != 0) {
                    // The bar counts seconds
                    val newPositionMs = (((this.owner as MainActivity).seekBar?.progress ?: 0) * 1000).toLong()
                    synchronized(PlayerController) {
                        Options.positionMs = newPositionMs
                        PlayerService.instance?.let { service ->
                            service.runOnMainThread(com.ironsource.SeekTask(service, newPositionMs, 3))
                        }
                    }
                }
            }
            else -> {}
        }
    }
}
