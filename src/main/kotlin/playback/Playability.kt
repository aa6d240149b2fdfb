package playback

import track.resolve.Track

/**
 * Whether a track can be handed on to be played: it has something to play and is not broken. A file gone
 * from the device goes on to the service's own checks: online the player's error skips it, offline an automatic
 * advance skips it and a tap says there is no connection.
 */
object Playability {
    @JvmStatic
    fun canPlay(track: Track): Boolean = track.isValid() && !track.isCorrupt()
}
