package app.core3

import android.content.Context
import android.widget.ImageView
import android.widget.ProgressBar
import track.resolve.Track
import com.at.MainActivity

// Runs the download, then lets the activity continue.
internal suspend fun ArtLoadCoroutine(
    context: Context?,
    track: Track,
    image: ImageView?,
    ppb: ProgressBar?,
    c: (() -> Unit)?,
    t: MainActivity
) {
    ArtLoader.loadTrackArt(context, track, image, ppb, c)
    t.initPlaybackService()
}
