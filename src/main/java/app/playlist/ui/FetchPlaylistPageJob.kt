/*
 * Fetches one page of playlist API data on a background coroutine and hands the parsed result back
 * to its PlaylistLoader. The request sends the loader's cacheKey as the bearer token, and the
 * response body is read only when the status is 200. Every failure path leaves responseString null
 * and stores text in loader.errorMessage; the loader then closes its progress dialog and shows
 * that text. A successful body is parsed, and the loader receives the playlists and the next page
 * token, which drives the next request.
 */
package app.playlist.ui

import android.content.Context
import android.util.Log
import app.core2.ErrorReporter
import app.core3.ActivityUtils
import app.core3.HttpClients
import app.ui.ToastHelper
import app.parser.PlaylistParser
import app.text.HashUtils
import app.util.AppUtils
import com.at.BaseApplication
import com.at.R
import kotlinx.coroutines.CoroutineScope
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException

/**
 * Fetches a single page of the YouTube data API playlist response and delivers
 * the parsed result back to the loader.
 */
class FetchPlaylistPageJob(
    val loader: PlaylistLoader,
    val url: String
) : suspend (CoroutineScope) -> Unit {
    /**
     * Runs on whatever dispatcher launched it, which is Dispatchers.IO in PlaylistLoader, so the
     * loader callbacks below also run off the main thread.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val context = loader.context
        val requestBuilder = Request.Builder()
        requestBuilder.url(this@FetchPlaylistPageJob.url)
        // The loader's cacheKey is sent as the bearer token, so the same value also serves as the
        // key for cached results.
        requestBuilder.addHeader("Authorization", "Bearer " + loader.cacheKey)
        requestBuilder.addHeader("X-Android-Cert", ActivityUtils.getSigningCertificate(context))
        requestBuilder.addHeader("X-Android-Package", BaseApplication.mainActivity?.packageName ?: "")
        val request = requestBuilder.build()
        var responseString: String? = null
        var resp: Response? = null
        try {
            // A null response or a null body is reported with a generic toast rather than thrown.
            resp = HttpClients.getInstance().fetch(context, this@FetchPlaylistPageJob.url, false, request)
            try {
                val body = resp?.body
                if (resp != null && body != null) {
                    val code = resp.code
                    if (code != 200) {
                        val app = BaseApplication.mainActivity
                        // A non-404 failure clears the stored Google token, unless a clear is
                        // already running or no main activity exists, and leaves the message
                        // blank. A 404, or either of those cases, gets a not-found or
                        // private-playlist message with the code appended, for example "… - 403".
                        if (code != 404 && app != null && !app.clearingToken) {
                            app.clearGoogleToken()
                            loader.errorMessage = ""
                        } else {
                            loader.errorMessage = context.getString(if (code == 404) R.string.playlist_not_found else R.string.private_playlist) + " - " + code
                            Log.getStackTraceString(Exception())
                        }
                    } else {
                        responseString = ActivityUtils.readStream(body.byteStream())
                    }
                } else {
                    ToastHelper.showToast(context, R.string.something_went_wrong, 1)
                }
            } catch (e: Throwable) {
                // On any throw the response is closed before rethrowing, and a failure while
                // closing is attached as suppressed so the original error stays primary.
                if (resp != null) {
                    try {
                        resp.close()
                    } catch (e1: Throwable) {
                        e.addSuppressed(e1)
                    }
                }
                // The rethrown error reaches the outer handlers only if it is an OutOfMemoryError
                // or an Exception; any other Throwable leaves this method.
                throw e
            }
            // Failures while closing the finished response are ignored.
            try {
                resp?.close()
            } catch (e: Throwable) {
            }
        } catch (e: OutOfMemoryError) {
            AppUtils.logAnalyticsEvent("oom_import_youtube_playlists")
            ErrorReporter.reportThrowable(e)
            // Out-of-memory is reported and a collection is requested, and the user then sees the
            // empty-playlist message instead of a crash.
            System.gc()
            loader.errorMessage = context.getString(R.string.playlist_empty)
        } catch (e: Exception) {
            ErrorReporter.reportThrowable(e)
            ToastHelper.showFailureToast()
            loader.errorMessage = context.getString(R.string.playlist_empty)
        }

        // Null here covers non-200 codes, a missing body and caught exceptions; the message is
        // shown only while the context is still alive.
        if (responseString == null) {
            val errMsg = loader.errorMessage
            if (ActivityUtils.isAlive(context)) {
                loader.dismissProgress()
                ToastHelper.showMessage(context, errMsg)
            }
            return
        }
        try {
            val parser = PlaylistParser(1)
            // The token is reset to empty so that, unless parse sets one, the loader treats this
            // page as the last.
            parser.nextPageToken = ""
            val result = parser.parse(responseString)
            // Results are delivered only when a token is present; otherwise the page is dropped
            // with no message.
            if (loader.cacheKey != null) {
                loader.onPageLoaded(result, parser.nextPageToken)
            }
        } catch (e: JSONException) {
            ErrorReporter.reportThrowable(e)
            // The parser's message is appended so the user sees why the JSON was rejected.
            loader.errorMessage = HashUtils.joinStrings(context.getString(R.string.cant_parse_response), " ", e.message)
            val errMsg = loader.errorMessage
            if (ActivityUtils.isAlive(context)) {
                loader.dismissProgress()
                ToastHelper.showMessage(context, errMsg)
            }
        }
    }
}
