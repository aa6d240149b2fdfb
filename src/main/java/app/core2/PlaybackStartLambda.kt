package app.core2

import com.at.MainActivity
import com.at.components.options.Options
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import app.playlist.startPlaybackBlock

// Runs the playback block for the current queue track on the IO dispatcher
//
class PlaybackStartLambda(
    private val activity: MainActivity
) {

    suspend fun run() {
        // Options.playlistPosition must index the player queue, or this throws before any IO work.
        val trackId = PlayerController.playlist.tracks[Options.playlistPosition].id

        val positionMs = Options.positionMs
        val playlistId = Options.playlistId

        withContext(Dispatchers.IO) {
            startPlaybackBlock(trackId, activity, positionMs, playlistId)
        }
    }
}
