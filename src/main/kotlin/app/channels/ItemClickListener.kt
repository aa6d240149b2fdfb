package app.channels

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Watches a picture's load into [imageView] (kind 0: a channel, 1: a genre cell): when it fails
 * the view shows the placeholder instead (RunnableDispatcher 7, or 13 for a plain ImageView).
 */
class ItemClickListener(private val imageView: ImageView, private val kind: Int) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        imageView.post(app.task.RunnableDispatcher(imageView, if (imageView is androidx.appcompat.widget.AppCompatImageView) 7 else 13))
        return true
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean) = false
}
