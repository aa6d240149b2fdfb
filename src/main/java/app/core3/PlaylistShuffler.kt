/*
 * Toggles shuffle for the now-playing queue on an IO coroutine in the main activity's lifecycle
 * scope. Turning shuffle on saves the queue order in pendingQueue and shuffles a copy with the
 * current track kept first. It can also interleave favorites. Turning it off restores pendingQueue
 * when it is non-empty, or else reloads the saved playlist from the database. pendingQueue is the
 * state shared by the two branches, and it is emptied once restored.
 */
package app.core3

import android.content.Context
import androidx.lifecycle.lifecycleScope
import app.core2.NowPlaying
import app.database.IoContext as IoDispatcher
import app.loader.PlaylistLoadTask
import app.database.useDatabase
import app.playlist2.Playlist
import com.at.BaseApplication
import com.at.components.options.Options
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import track.resolve.Track
import java.util.Collections
import java.util.Random

object PlaylistShuffler {
	private var pendingQueue = ArrayList<Track>()
	private suspend fun shuffleFavorites(context: Context, tracks: ArrayList<Track>) {
		// An interval of zero or less disables favorite mixing entirely.
		if (Options.shuffleFavoritesInterval <= 0) {
			return
		}
		val playlist = Playlist(1L)
		withContext(IoDispatcher.dispatcher) { useDatabase(PlaylistLoadTask(context, null, playlist), context) }
		if (playlist.hasTracks()) {
			// put a random favorite after every interval of tracks
			var i = Options.shuffleFavoritesInterval - 1
			// Each step skips interval + 1 because the list grew by the inserted favorite. With
			// interval 3 and 6 tracks, inserts go at 2 and 6 for a size of 8. Since 8 % 3 = 2, a
			// trailing favorite makes 9.
			while (i < tracks.size) {
				tracks.add(i, playlist.tracks.random())

				i += Options.shuffleFavoritesInterval + 1
			}
			if (tracks.size % Options.shuffleFavoritesInterval != 0) {
				tracks.add(playlist.tracks.random())
			}
		}
	}

	/**
	 * Returns null only when no main activity exists. Otherwise it returns Unit, even when the
	 * activity is not alive and nothing runs.
	 */
	fun startShuffle(shuffle: Boolean, showingToast: Boolean): Unit? {
		val activity = BaseApplication.mainActivity ?: return null
		if (ActivityUtils.isAlive(activity)) {
			activity.lifecycleScope.launch(Dispatchers.IO) {
				if (!shuffle) {
					// not shuffling: restore the prior queue or reload the saved playlist
					val playlist: Playlist
					val currentTrack = NowPlaying.currentTrack()
					if (pendingQueue.any()) {
						playlist = NowPlaying.playlist
						playlist.tracks = pendingQueue
						pendingQueue = ArrayList()
					} else {
						playlist = Playlist(Options.playlistId)
						withContext(
								IoDispatcher.dispatcher) {
								useDatabase(PlaylistLoadTask(activity, null, playlist), activity)
						}
					}
					if (playlist.tracks.any()) {
						if (currentTrack.isValid()) {
							// If the current track is absent from the playlist, the saved position
							// is left unchanged.
							val existingPlaylistLocation = withContext(Dispatchers.IO) {
								playlist.tracks.indexOfFirst { currentTrack == it }
							}
							if (existingPlaylistLocation != -1) {
									Options.playlistPosition = existingPlaylistLocation
								}
								NowPlaying.playlist = playlist
							}
						NowPlaying.update(playlist, false)
						activity.runOnUiThread { activity.refreshPlaylist(playlist) }
					}
				} else {
					// A copy: the list's own page, which the queue may be, keeps the list's order.
					val playlist = NowPlaying.playlist.queueCopy()
					val queueQuickShuffle = ArrayList(playlist.tracks)
					// The order shuffle off goes back to is this queue's, also with nothing to mix.
					pendingQueue = ArrayList(playlist.tracks)
					// With 0 or 1 tracks only pendingQueue is set; the queue, position and UI are
					// not touched.
					if (queueQuickShuffle.size > 1) {
						val currentTrack = NowPlaying.currentTrack()
						// The current track is taken out before shuffling so the later re-insert
						// at index 0 matches playlist position 0.
						queueQuickShuffle.remove(currentTrack)
						Collections.shuffle(queueQuickShuffle, Random(kotlin.random.Random(System.currentTimeMillis()).nextLong()))
						// Favorites are inserted after shuffling, so they land at the interval
						// positions of the final order.
						shuffleFavorites(activity, queueQuickShuffle)
						if (currentTrack.isValid()) {
							// keep the current track first
							queueQuickShuffle.add(0, currentTrack)
						}
						Options.playlistPosition = 0
						playlist.tracks = queueQuickShuffle

						NowPlaying.update(playlist, showingToast)
						activity.runOnUiThread { activity.refreshPlaylist(playlist) }
					}
				}
			}
		}
		return Unit
	}
}
