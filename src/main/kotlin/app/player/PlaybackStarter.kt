package app.player

import app.playlist2.Playlist
import com.at.MainActivity
import com.at.components.options.Options
import com.at.player.PlayerService
import track.resolve.Track

/** Starts playback of a track from the player screen. */
object PlaybackStarter {
    /**
     * Plays [track]: its place in the queue, or the queue's current one when it is not in it.
     * False when there is nothing to play or no player service.
     */
    @JvmStatic
    fun ensurePlayer(activity: MainActivity, track: Track): Boolean {
        val service = PlayerService.instance ?: return false
        val queue = Playlist.current.tracks
        if (queue.isEmpty()) return false
        val index = queue.indexOf(track).takeIf { it >= 0 } ?: Options.playlistPosition.coerceIn(0, queue.size - 1)
        service.play(0L, index, true)
        return true
    }
}
