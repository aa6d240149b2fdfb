/*
 * Loads tracks through MediaLoader on Dispatchers.IO, then puts them into the adapter and
 * refreshes it back on the caller's dispatcher, so load must be called from the main thread.
 */
package app.ui.dialogs

import app.playlist2.Playlist
import androidx.fragment.app.Fragment as ActivityRunner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import track.resolve.MediaLoader

class LoadListCoroutine(private val adapter: MultiTypeAdapter) {

    suspend fun load() {
        val playlist = Playlist()
        val context = (adapter.source as ActivityRunner).context
        if (context != null) {
            withContext(Dispatchers.IO) {
                MediaLoader.load(playlist, context, true)
            }
        }
        // Also runs when the fragment had no context, so the empty playlist then clears the list.
        adapter.items = playlist.tracks
        adapter.notifyDataSetChanged()
    }
}
