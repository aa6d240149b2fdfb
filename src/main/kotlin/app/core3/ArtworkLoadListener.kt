package app.core3

import android.graphics.drawable.Drawable
import app.core2.TrackViewHolder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Watches a live stream's large artwork [url] load into [holder]: loaded, the artwork and its
 * frame show; failed, the artwork is hidden so that no broken image stays in the pager.
 */
class ArtworkLoadListener(private val url: String, private val holder: TrackViewHolder) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        ViewUtils.setVisible(holder.artwork, false)
        return false
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        ViewUtils.setVisible(holder.artwork, true)
        ViewUtils.setVisible(holder.container, true)
        return false
    }
}
