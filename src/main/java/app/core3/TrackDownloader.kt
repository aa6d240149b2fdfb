/*
 * Starts and performs track downloads. startDownload screens a request (a main activity must
 * exist, not every activity may be paused, and a video must pass the title and link filters), then
 * hands it to StationAction through runOnWork. downloadTrack does the fetch itself, branching by
 * source, and reports every outcome through completion.
 */
package app.core3

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.lifecycle.lifecycleScope
import app.util.AppUtils as Analytics
import app.media.sendRescanBroadcast
import track.resolve.Track
import app.ui.ToastHelper
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.catalog.TrackFilter

object TrackDownloader {
    fun startDownload(
        context: Context?,
        track: Track,
        image: ImageView?,
        progressBar: ProgressBar?,
        onDone: (() -> Unit)?
    ) {
        // Without a main activity nothing happens and no toast is shown.
        val activity: MainActivity? = BaseApplication.mainActivity
        if (activity != null) {
            // A request made while every activity is paused is dropped silently.
            if (!AppUtils.areAllActivitiesPaused(activity)) {
                if (track.isVideo()) {
                    // Only videos are filtered; a blocked title or link ends with a toast.
                    if (!TrackFilter.isAllowedTitle(track.title) || !TrackFilter.isAllowedUrl(track.link)) {
                        ToastHelper.showToast(R.string.video_blocked)
                        return
                    }
                }
                runOnWork(activity) {
                    StationAction(context ?: activity, track, image!!, progressBar!!, onDone!!, activity, 0)()
                }
            }
        }
    }

    suspend fun downloadTrack(
        context: Context?, currentTrack: Track,
        image: ImageView?, progressBar: ProgressBar?,
        completion: (() -> Unit)?
    ) {
        // An already downloaded track returns at once, without touching the views or calling
        // completion.
        if (currentTrack.isDownloaded()) {
            return
        }

        currentTrack.downloadState = 3
        // Swapped on the main thread; this method never switches them back.
        withContext(Dispatchers.Main) {
            image?.visibility = View.INVISIBLE
            progressBar?.visibility = View.VISIBLE
        }

        // Everything below runs on the IO dispatcher, including the toasts and each completion
        // call.
        withContext(Dispatchers.IO) {
            if (!currentTrack.isDropbox()) {
                if (currentTrack.isJamendo) {
                    // Jamendo requests send a Connection: close header and the configured user
                    // agent.
                    val data = httpClient().downloadWithHeaders(
                        currentTrack.downloadUrl(),
                        arrayOf(arrayOf("Connection", "close")),
                        RemoteConfigKeys.userAgent,
                        context,
                        currentTrack
                    )
                    // An empty result is a failure: error toast, downloadState 1, completion
                    // called, block left early.
                    if (data.isEmpty()) {
                        ToastHelper.showError()
                        currentTrack.downloadState = 1
                        completion?.invoke()
                        return@withContext
                    }
                    // Saved under the downloads_ prefix; the Dropbox branch skips this save.
                    BaseApplication.saveTrack("downloads_", currentTrack)
                    val url = currentTrack.downloadUrl()
                    Analytics.logEvent(
                        "downloaded_jamendo",
                        arrayOf("artist", currentTrack.artist ?: ""),
                        arrayOf("title", currentTrack.title ?: ""),
                        arrayOf("url", url)
                    )
                    context.sendRescanBroadcast(currentTrack)
                } else {
                    // Other providers are saved under a file name taken from the download URL.
                    val data = httpClient().download(
                        context,
                        currentTrack.downloadUrl(),
                        currentTrack,
                        AppUtils.fileNameFromUrl(currentTrack.downloadUrl())
                    )
                    if (data.isEmpty()) {
                        ToastHelper.showError()
                        currentTrack.downloadState = 1
                        completion?.invoke()
                        return@withContext
                    }
                    BaseApplication.saveTrack("downloads_", currentTrack)
                    Analytics.logSimpleEvent(
                        when {
                            currentTrack.isPodcast -> "downloaded_podcast"
                            currentTrack.isHearthis() -> "downloaded_hearthis"
                            currentTrack.isSpreaker() -> "downloaded_spreaker"
                            currentTrack.isAudius() -> "downloaded_audius"
                            else -> "downloaded_provider_type_" + currentTrack.providerType
                        }
                    )
                    context.sendRescanBroadcast(currentTrack)
                }
            } else {
                // A Dropbox link becomes a direct URL first, then downloads without a file name.
                val url = dropbox().directUrl(currentTrack.link)
                val data = httpClient().download(context, url, currentTrack)
                if (data.isEmpty()) {
                    ToastHelper.showError()
                    currentTrack.downloadState = 1
                    completion?.invoke()
                    return@withContext
                }
                Analytics.logEvent("downloaded_dropbox")
                context.sendRescanBroadcast(currentTrack)
            }
            // Reached only on success; each failure branch calls completion itself and returns
            // early.
            completion?.invoke()
        }
    }
}
