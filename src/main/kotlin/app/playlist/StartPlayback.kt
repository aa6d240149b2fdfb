package app.playlist

import app.core2.NowPlaying
import app.core2.PlayerController
import com.at.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Plays the queue's track [trackId] from [positionMs] (PlaybackStartLambda: the stored queue
 * position at start); [playlistId] names the stored queue. An id the queue lacks plays nothing.
 */
suspend fun startPlaybackBlock(trackId: String, activity: MainActivity, positionMs: Long, @Suppress("UNUSED_PARAMETER") playlistId: Long) {
    val playlist = PlayerController.playlist
    val position = playlist.tracks.indexOfFirst { it.id == trackId }
    if (position < 0 || activity.isFinishing) return
    withContext(Dispatchers.Main) { NowPlaying.play(playlist, 1, position, positionMs) }
}
