/*
 * Refreshes a playlist from the page behind one randomly chosen track's source. The loaded tracks
 * go to LoadPlaylistTask on the IO dispatcher and are then appended to the playlist, with
 * duplicate ids dropped. The result is published through NowPlaying, and the queue is shown on the
 * main thread if the activity is alive.
 */
package app.core3

import app.core2.NowPlaying
import app.playlist2.Playlist
import app.playlist2.loadPlaylistPage
import com.at.BaseApplication
import com.at.player.PlayerService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import playback.LoadPlaylistTask

@Suppress("unused")
suspend fun playlistSyncLambda(playlist: Playlist, playerService: PlayerService) {
    // The playlist needs at least one track, since random on an empty range throws
    // NoSuchElementException.
    val randomNum = playlist.tracks.indices.random()
    val currentTrack = playlist.tracks.get(randomNum)
    // With no main activity, the function returns before changing anything.
    val tracksFromLink = loadPlaylistPage(BaseApplication.mainActivity ?: return, currentTrack.source)

    val freshOptions = Playlist(tracks = tracksFromLink)

    withContext(Dispatchers.IO, LoadPlaylistTask(playerService, null, freshOptions, true))

    // New tracks go after existing ones, so on a duplicate id the existing track is kept.
    tracksFromLink.toCollection(playlist.tracks)

    val set = mutableSetOf<String?>()
    // set.add returns false for an id already seen, so ids [a, b, a] keep [a, b], and null ids
    // count as a single key.
    playlist.tracks = ArrayList(playlist.tracks.filter { set.add(it.id) })

    NowPlaying.updatePlaylist(playlist)

    val mainActivity = BaseApplication.mainActivity
    if (mainActivity != null) {
        if (ActivityUtils.isAlive(mainActivity)) {
            withContext(Dispatchers.Main, ShowQueueBlock(mainActivity, null, playlist))
        }
    }
}
