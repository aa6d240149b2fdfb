package player

import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import com.at.R
import com.at.player.PlayerService

/**
 * The service's lazy values. 0: the player listener handed to the controller; 1: the session's
 * extras; 2–5: the browsable items of the media browser's root ("local", "trending", "radio" and
 * the saved playlist).
 */
class ServiceLazy(private val service: PlayerService, private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> service.playerCallback
        1 -> Bundle()
        2 -> item("local", R.string.allLocal)
        3 -> item("trending", R.string.browse_trending)
        4 -> item("radio", R.string.radio)
        else -> item("saved", R.string.browse_saved)
    }

    private fun item(id: String, title: Int): MediaBrowserCompat.MediaItem {
        val description = MediaDescriptionCompat.Builder()
            .setMediaId(id)
            .setTitle(service.getString(title))
            .build()
        return MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE)
    }
}
