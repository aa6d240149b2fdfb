/*
 * Imports the tracks of a list of playlists one after another by paging through a playlist-items
 * endpoint, then hands each playlist paired with its tracks to the callback. requestNextPage
 * builds the URL for the current playlist and page token, fetches and parses it on the IO
 * dispatcher, and passes the tracks and next token to onPageFetched. onPageFetched then requests
 * the following page, moves on to the next playlist, or finishes. The page index, token and track
 * buffer are mutable state shared by both methods, so only one request chain may run at a time.
 */
package app.playlist.ui

import android.app.ProgressDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import app.data.MultiAdapter
import app.common.JsonTrackParser
import app.core2.ErrorReporter
import app.core3.ActivityUtils
import app.core3.GenreCatalog2
import app.core3.ScreenUtils
import app.core3.ViewUtils
import app.core3.HttpClients
import okhttp3.Request
import app.playlist2.Playlist
import app.task.RunnableDispatcher
import app.ui.ToastHelper
import app.ui.dialogs.MainActionHandler
import com.at.BaseApplication
import com.at.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import java.io.IOException
import track.resolve.Track

class PlaylistImporter(
    val context: Context,
    private val playlist: ArrayList<Playlist>,
    private val oauthToken: String,
    private val callback: MainActionHandler
) {
    /**
     * Index into playlist of the playlist being fetched; it advances only when that playlist's
     * last page has arrived.
     */
    private var pageIndex = 0
    /**
     * Token sent with the next request; an empty value means the first page of the current
     * playlist.
     */
    private var nextPageToken = ""
    /**
     * Tracks gathered across pages for the current playlist; it is swapped for a new list once
     * stored in results, so each result keeps its own list.
     */
    private var pageItems = ArrayList<Track>()
    /**
     * One entry per finished playlist, in playlist order, given to the callback at the end.
     */
    private val results = ArrayList<Pair<Playlist, ArrayList<Track>>>()

    private val handler = Handler(Looper.getMainLooper())
    var progressDialog: ProgressDialog? = null
    /**
     * Posted one second after construction; the success path and the error paths in
     * requestNextPage remove it from the handler.
     */
    private val timeoutTask = RunnableDispatcher(this, 2)

    companion object {
        // Example with two playlists, where the first returns tokens "A" then "": the first call
        // buffers its items, stores "A" and requests again; the second sees the empty token,
        // stores the pair, moves to index 1 and requests that playlist's first page; when the
        // index reaches playlist.size the import finishes.
        fun onPageFetched(importer: PlaylistImporter, items: ArrayList<Track>, nextToken: String) {
            importer.pageItems.addAll(items)

            if (nextToken.equals("", ignoreCase = true)) {
                // Storing the empty token makes the next playlist start at its first page.
                importer.nextPageToken = nextToken
                val playlist = importer.playlist[importer.pageIndex]
                importer.results.add(Pair(playlist, importer.pageItems))
                importer.pageItems = ArrayList()
                importer.pageIndex++

                if (importer.pageIndex < importer.playlist.size) {
                    importer.requestNextPage()
                } else {
                    // Finishing path: cancel the delayed task and close the dialog before
                    // delivering all results.
                    importer.handler.removeCallbacks(importer.timeoutTask)
                    ScreenUtils.dismissSafely(importer.progressDialog)
                    importer.callback.invoke(importer.results)
                }
            } else {
                importer.nextPageToken = nextToken
                importer.requestNextPage()
            }
        }
    }

    init {
        handler.postDelayed(timeoutTask, 1_000)
    }

    fun requestNextPage() {
        // The page token travels through the adapter's primary slot and is read back inside the
        // coroutine.
        val multiAdapter = MultiAdapter(1).apply {
            primary = nextPageToken
        }
        val playlistId = playlist[pageIndex].youtubeId

        // With no main activity nothing is launched, so the import stops without calling the
        // callback.
        BaseApplication.mainActivity?.lifecycleScope?.launch {
            val base = "${GenreCatalog2.apiBaseUrl}" +
                    "/playlistItems" +
                    "?part=snippet,contentDetails" +
                    "&maxResults=50" +
                    "&playlistId=$playlistId" +
                    "&key=${(multiAdapter.secondary as Lazy<*>).value}"

            val pageToken = multiAdapter.primary as String
            // pageToken is appended only when non-empty, so each playlist's first request has no
            // such parameter.
            val url =
                if (pageToken.equals("", ignoreCase = true)) base
                else "$base&pageToken=$pageToken"

            // Fetches and parses one page of playlist items off the main thread
            withContext(Dispatchers.IO) {
                // Also ends silently, without cancelling the delayed task, if the activity is gone
                // by the time the IO block runs.
                if (BaseApplication.mainActivity == null) return@withContext
                val requestBuilder = Request.Builder()
                requestBuilder.url(url)
                // Authorization and app-identity headers are added only for a non-blank token;
                // otherwise only the key parameter is sent.
                if (!oauthToken.isBlank()) {
                    requestBuilder.addHeader("Authorization", "Bearer $oauthToken")
                    requestBuilder.addHeader("X-Android-Cert", ActivityUtils.getSigningCertificate(context))
                    requestBuilder.addHeader("X-Android-Package", BaseApplication.mainActivity?.packageName ?: "")
                }
                val httpRequest = requestBuilder.build()

                var error = ""
                var jsonBody = ""
                try {
                    // A null response gives status -1 and is handled as a failed status.
                    HttpClients.getInstance().fetch(context, url, false, httpRequest).use { response ->
                        val statusCode = response?.code ?: -1

                        if (statusCode != 200) {
                            val app = BaseApplication.mainActivity
                            // A 404, a missing activity or a token clear already under way records
                            // an error; any other non-200 status clears the stored Google token
                            // and ends the import at once.
                            if (statusCode == 404 || app == null || app.clearingToken) {
                                error = "${context.getString(R.string.google_service_error)} $statusCode"
                            } else {
                                app.clearGoogleToken()
                                handler.removeCallbacks(timeoutTask)
                                ScreenUtils.dismissSafely(progressDialog)
                                ToastHelper.show(context, "")
                                return@withContext
                            }
                        }

                        if (response?.body == null) {
                            error = context.getString(R.string.error_empty_result)
                        }

                        // The body is read only when no error was recorded, so a failed status
                        // leaves jsonBody empty and reaches the blank-body branch below.
                        if (error.isEmpty()) {
                            jsonBody = ActivityUtils.readStream(response?.body?.byteStream())
                        }
                    }
                } catch (e: IOException) {
                    error = context.getString(R.string.request_error)
                }

                // An empty body dismisses the progress dialog, shows the collected error text and ends the import.
                if (jsonBody.isBlank()) {
                    handler.removeCallbacks(timeoutTask)
                    ScreenUtils.dismissSafely(progressDialog)
                    ToastHelper.show(context, error)
                    return@withContext
                }

                try {
                    val parser = JsonTrackParser(2)
                    parser.nextToken = ""
                    val tracks = parser.parse(jsonBody)

                    for (track in tracks) {
                        // Every parsed track gets "-1" as its resolvedId before being handed on.
                        track.resolvedId = "-1"
                    }

                    // This call can start the next request, which launches a fresh coroutine
                    // rather than looping here.
                    onPageFetched(this@PlaylistImporter, tracks, parser.nextToken)
                } catch (e: JSONException) {
                    // A parse failure logs the exception, shows the message and ends the import
                    // without calling the callback.
                    ErrorReporter.logException(e)
                    val message = context.getString(R.string.error_youtube_dataapi) + " " + e.message
                    handler.removeCallbacks(timeoutTask)
                    ScreenUtils.dismissSafely(progressDialog)
                    ToastHelper.show(context, message)
                }
            }
        }
    }
}
