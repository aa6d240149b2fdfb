package app.util

import android.content.Context
import android.media.MediaScannerConnection
import track.resolve.Track

/** Makes downloaded files known to the device's media library. */
object MediaIndexer {
    /** Has the media scanner index the file of [track] (its label holds the saved path). */
    @JvmStatic
    fun add(context: Context, track: Track) {
        val path = track.label.ifEmpty { track.path }
        if (path.isEmpty()) return
        track.path = path
        MediaScannerConnection.scanFile(context.applicationContext, arrayOf(path), null, null)
    }
}
