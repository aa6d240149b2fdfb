package app.config

import android.content.Context
import app.catalog.FetchTask
import app.core3.AppInfo
import app.playlist2.Playlist
import app.playlist2.PlaylistHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Loads the country playlist, falling back to the "us" one when it comes back empty
class InitialConfigLoader(private val context: Context) {
    /**
     * The same playlist instance is filled by both fetches, so the fallback fetch writes into the
     * object checked below.
     */
    suspend fun load(): Playlist {
        val playlist = Playlist()
        // Try country feed first
        val updateUrl = PlaylistHelper.getCountryUrl(AppInfo.countryCode())
        withContext(Dispatchers.IO, FetchTask(playlist, context, updateUrl, ""))
        // Only an empty result triggers the "us" fetch. If that also yields nothing, an empty
        // playlist is returned.
        if (playlist.items.isEmpty()) {
            val fallback = PlaylistHelper.getCountryUrl("us")
            withContext(Dispatchers.IO, FetchTask(playlist, context, fallback, ""))
        }
        return playlist
    }
}
