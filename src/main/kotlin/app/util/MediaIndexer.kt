package app.util

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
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

    /**
     * The file of [track] as a sound of RingtoneManager type [type] (its path and Uri); the Uri is
     * Uri.EMPTY when the track has no file on the device.
     */
    @JvmStatic
    fun resolveMediaUri(@Suppress("UNUSED_PARAMETER") context: Context, track: Track, type: Int): Pair<Int, Uri> =
        Pair(type, if (track.path.isEmpty()) Uri.EMPTY else Uri.fromFile(java.io.File(track.path)))
}
