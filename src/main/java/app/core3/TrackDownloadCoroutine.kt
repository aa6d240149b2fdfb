/*
 * Downloads a track, then starts the activity's playback service once the download call returns.
 */
package app.core3

import android.content.Context
import android.widget.ImageView
import android.widget.ProgressBar
import track.resolve.Track
import com.at.MainActivity

// Runs the download, then lets the activity continue.
internal suspend fun downloadTrackCoroutine(
    context: Context?,
    track: Track,
    image: ImageView?,
    progressBar: ProgressBar?,
    onDone: (() -> Unit)?,
    activity: MainActivity
) {
    TrackDownloader.downloadTrack(context, track, image, progressBar, onDone)
    // Reached also when the download failed or the track was already downloaded.
    activity.initPlaybackService()
}
