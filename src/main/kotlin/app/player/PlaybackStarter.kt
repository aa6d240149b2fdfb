package app.player

import app.player.helpers.ServiceHelper
import app.playlist2.Playlist
import com.at.BaseApplication
import com.at.MainActivity
import com.at.components.options.Options
import com.at.player.PlayerService
import track.resolve.Track

/** Starts playback of a track from the player screen. */
object PlaybackStarter {
    /**
     * Plays [track]: its place in the queue, or the queue's current one when it is not in it; the
     * track the player holds pauses, or resumes where it stopped. False when there is nothing to
     * play or no player service (which is then bound).
     */
    @JvmStatic
    fun ensurePlayer(activity: MainActivity, track: Track): Boolean {
        val service = PlayerService.instance ?: return false.also { ServiceHelper.bindService(activity.applicationContext) }
        val queue = Playlist.current.tracks
        if (queue.isEmpty()) return false
        // A start the user asked for leaves nothing for the start-up's auto-play (an offline start left it waiting), as NowPlaying.play does.
        BaseApplication.autoPlayDone = true
        // The queue's own place first, as a song may be queued twice.
        val index = Options.playlistPosition.takeIf { queue.getOrNull(it) == track } ?: queue.indexOf(track).takeIf { it >= 0 } ?: Options.playlistPosition.coerceIn(0, queue.size - 1)
        // The player's song pauses or resumes; one that plays pauses (the button shows Pause), also when a start refused offline moved the queue on.
        val holder = PlayerService.playerController
        // With nothing loaded yet (an offline start), the queue's song goes on from the kept place, as the notification's Play does.
        if (holder?.track == queue[index] || holder?.player?.playWhenReady == true) service.togglePlayback(false)
        else service.play(if (holder?.player == null && index == Options.playlistPosition) Options.positionMs else 0L, index, true)
        // Once the service has the start, the button takes taps again.
        BaseApplication.handler.post { activity.resumed = true }
        return true
    }
}
