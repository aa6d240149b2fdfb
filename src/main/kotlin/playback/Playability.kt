package playback

import track.resolve.Track

/**
 * Whether a track can be handed on to be played: it has something to play and is not broken. A file gone
 * from the device goes on, and the player's error or the offline skip moves past it.
 */
object Playability {
    @JvmStatic
    fun canPlay(track: Track): Boolean = track.isValid() && !track.isCorrupt()
}
