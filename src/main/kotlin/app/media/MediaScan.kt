package app.media

import android.content.Context
import android.media.MediaScannerConnection
import track.resolve.Track

/** Asks the media scanner to add the downloaded file of [track] to the device's library. */
fun Context?.sendRescanBroadcast(track: Track) {
    if (this == null || track.path.isEmpty()) return
    MediaScannerConnection.scanFile(this, arrayOf(track.path), null, null)
}
