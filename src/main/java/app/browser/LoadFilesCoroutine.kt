/*
 * Loads a playlist's tracks into the player, then tells the user, refreshes the activity and the
 * queue's artwork, and refreshes settings.
 */
package app.browser

import app.playlist.LoadArtworkCoroutine
import app.core2.AppSettings
import app.core2.NowPlaying
import app.playlist2.Playlist
import app.ui.ToastHelper
import com.at.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadFilesCoroutine(source: Playlist, owner: TrackAdapter) {
    // An empty playlist, or a load the player refuses, stops here with no message.
    if (source.tracks.isEmpty() || !NowPlaying.player.load(source.tracks)) {
        return
    }
    ToastHelper.show(owner.context, R.string.tracks_loaded, 0)
    owner.refreshActivity()
    val c = owner.context
    if (c != null) {
        val q = NowPlaying.queue.tracks
        withContext(Dispatchers.IO) { LoadArtworkCoroutine(c, q, null) }
    }
    AppSettings.refresh()
}
