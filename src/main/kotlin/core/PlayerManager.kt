package core

import com.at.player.PlayerService

/** What the settings screen asks of the player: whether it plays, and pausing it. */
object PlayerManager {
    /** Whether the player is playing. */
    @JvmStatic
    val isPlaying: Boolean
        get() = PlayerService.playerController?.isPlaying() == true

    /** Pauses playback (the widget's pause action would toggle it). */
    @JvmStatic
    fun pause() = PlayerService.pauseIfPlaying()
}
