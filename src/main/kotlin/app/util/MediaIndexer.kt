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
     * The file of [track] as a sound of RingtoneManager type [type]: its entry in the media library
     * (findMediaIdByPath), else the file itself; Uri.EMPTY when the track has no file on the device.
     */
    @JvmStatic
    fun resolveMediaUri(context: Context, track: Track, type: Int): Pair<Int, Uri> {
        if (!track.isCached()) return Pair(type, Uri.EMPTY)
        val library = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        val id = findMediaIdByPath(context.applicationContext as com.at.BaseApplication, library, track.path)
        return Pair(type, if (id >= 0) android.content.ContentUris.withAppendedId(library, id) else Uri.fromFile(java.io.File(track.path)))
    }
}
