package track.resolve

import android.media.MediaDescription
import android.media.browse.MediaBrowser
import android.net.Uri
import com.at.BaseApplication

/**
 * A playable entry: a track, a stream or a catalogue playlist. The start playlists give their
 * title as a string resource id ([titleRes]) and use the same id as [id].
 */
class Track(
    @JvmField var id: Long,
    @JvmField var sourceId: String?,
    @JvmField var artist: String?,
    @JvmField var album: String?,
    @JvmField var url: String,
    @JvmField var titleRes: Long,
    @JvmField var tag: String,
    @JvmField var type: Int,
) {
    /** The title, read from [titleRes]; "" while no application is running. */
    val title: String
        get() = BaseApplication.appContext?.getString(titleRes.toInt()) ?: ""

    /** A playable media-browser item for this entry (media id, title, artist, URL). */
    fun mediaItem(): MediaBrowser.MediaItem {
        val description = MediaDescription.Builder()
            .setMediaId(id.toString())
            .setTitle(title)
            .setSubtitle(artist)
            .setMediaUri(Uri.parse(url))
            .build()
        return MediaBrowser.MediaItem(description, MediaBrowser.MediaItem.FLAG_PLAYABLE)
    }
}
