package playback

import track.resolve.Track

/** Whether a track can be handed to the player: it has something to play and is not broken or missing. */
object Playability {
    @JvmStatic
    fun canPlay(track: Track): Boolean = track.isPlayable()
}
