/*
 * Collects the user's playlists through a chain of paged requests and returns the combined list to
 * a search callback. The first request goes to the channels endpoint and the later ones to the
 * playlists endpoint. Each FetchPlaylistPageJob calls onPageLoaded, which appends the results and
 * then requests the next page or finishes. When done it stores the list under cacheKey and passes
 * it on, and later calls return the cached list without any network request.
 */
package app.playlist.ui

import android.app.ProgressDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import app.core2.LoaderSource as SearchController
import app.core3.ActivityUtils
import app.core3.GenreCatalog2
import app.text.HashUtils
import com.at.BaseApplication
import app.playlist2.Playlist
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Loads the user's own YouTube playlists via the paged data API, caches results by access token
 * in [BaseApplication.cacheStore], and delivers them to [callback] when loading finishes.
 */
class PlaylistLoader(
    val context: Context,
    val cacheKey: String?,
    val callback: SearchController
) {
    var progressDialog: ProgressDialog? = null
    val handler = Handler(Looper.getMainLooper())
    var dismissRunnable: DialogShowTask? = null
    var pageToken = ""
    @Volatile
    var isFirstPage = true
    var errorMessage = ""
    val playlists = ArrayList<Playlist>()

    init {
        dismissRunnable = DialogShowTask(this, 0)
        // The task is delayed by one second, so a load that finishes sooner removes it before it
        // runs.
        handler.postDelayed(dismissRunnable!!, 1000L)
    }

    fun dismissProgress() {
        // Cancels the delayed task so it cannot run after loading has ended.
        handler.removeCallbacks(dismissRunnable!!)
        dismissRunnable = null
        if (!ActivityUtils.isAlive(context)) return
        progressDialog.let { if (it != null) it.dismiss() }
    }

    fun fetchPage() {
        // A cache hit skips the network and delivers straight away.
        if (BaseApplication.cacheStore.isNotEmpty()) {
            val cached = BaseApplication.cacheStore[cacheKey] ?: emptyList()
            if (cached.isNotEmpty()) {
                dismissProgress()
                callback.showSearchResults(cached)
                return
            }
        }
        // The key supplier runs only when apiKey.value is first read while the URL is built.
        val apiKey = lazy(ApiKeySupplier(0))
        val c = pageToken
        if (isFirstPage) {
            var result = HashUtils.joinStrings(GenreCatalog2.apiBaseUrl, "/channels?part=contentDetails&maxResults=50&mine=true&key=", apiKey.value as String)
            // A token is added only when one exists; the empty initial token asks for the first
            // page.
            if (!c.equals("", ignoreCase = true)) {
                result = HashUtils.joinStrings(result, "&pageToken=", c)
            }
            val o = BaseApplication.mainActivity
            // With no main activity nothing is launched, so no page arrives and the progress
            // dialog is never dismissed.
            o?.let {
                val scope = it.lifecycleScope
                scope.launch(Dispatchers.IO, block = FetchPlaylistPageJob(this, result))
            }
        } else {
            var result = HashUtils.joinStrings(GenreCatalog2.apiBaseUrl, "/playlists?part=snippet&maxResults=50&mine=true&key=", apiKey.value as String)
            if (!c.equals("", ignoreCase = true)) {
                result = HashUtils.joinStrings(result, "&pageToken=", c)
            }
            val o = BaseApplication.mainActivity
            o?.let {
                val scope = it.lifecycleScope
                scope.launch(Dispatchers.IO, block = FetchPlaylistPageJob(this, result))
            }
        }
    }

    fun onPageLoaded(result: ArrayList<Playlist>, newPageToken: String) {
        if (!ActivityUtils.isAlive(context)) return
        playlists.addAll(result)
        // The first-page result is kept, but its page token is ignored, so the playlists request
        // starts from its own first page.
        if (isFirstPage) {
            isFirstPage = false
            fetchPage()
        } else if (newPageToken.equals("", ignoreCase = true)) {
            dismissProgress()
            if (cacheKey != null) {
                // The same list object that goes to the callback is also stored in the cache, so
                // it is not copied.
                BaseApplication.cacheStore[cacheKey] = playlists
            }
            callback.showSearchResults(playlists)
        } else {
            pageToken = newPageToken
            fetchPage()
        }
    }
}
