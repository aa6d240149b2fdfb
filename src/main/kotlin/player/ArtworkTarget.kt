package player

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.at.player.PlayerService
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Receives the notification's artwork from Glide and shows it; a failed load shows none, and a load
 * that ends after a song with no artwork has come is not shown on it.
 */
class ArtworkTarget(
    private val notification: PlaybackNotification,
    private val service: PlayerService,
) : CustomTarget<Bitmap>(256, 256) {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        if (PlayerService.currentTrack().coverArt.isNotEmpty()) notification.update(service, resource)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        notification.update(service, null)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
