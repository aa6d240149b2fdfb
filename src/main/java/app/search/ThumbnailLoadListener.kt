/*
 * Watches Glide loads of keyword thumbnails. When a loaded bitmap's byte count equals 43200 and
 * the item's thumbnail lacks GENRE_IMAGE_URL_PATTERN, it posts DispatchRunnable(13, context,
 * holder) to BaseApplication.handler. It then returns true, so Glide leaves the target untouched.
 * Otherwise Glide sets the image as usual.
 */
package app.search

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import app.core3.GenreCatalog2
import app.dispatch2.DispatchRunnable
import com.at.BaseApplication
import com.bumptech.glide.load.engine.GlideException

class ThumbnailLoadListener(
    private val adapter: SuggestionAdapter,
    private val position: Int,
    private val context: Context,
    private val holder: RecyclerView.ViewHolder
) : com.bumptech.glide.request.RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>, isFirstResource: Boolean) = false

    override fun onResourceReady(resource: Drawable, model: Any, target: com.bumptech.glide.request.target.Target<Drawable>?, dataSource: com.bumptech.glide.load.DataSource, isFirstResource: Boolean): Boolean {
        // Non-bitmap drawables give null here, which never equals 43200, so they go through to the
        // view.
        val size = (resource as? BitmapDrawable)?.bitmap?.byteCount
        // The item is looked up when the image arrives, using the index captured at bind. A
        // missing item counts as not matching the pattern.
        val item = adapter.items.getOrNull(position)
        val isShortForm = item?.thumbnail?.contains(GenreCatalog2.GENRE_IMAGE_URL_PATTERN.value) ?: false
        if (size == 43200 && isShortForm != true) {
            BaseApplication.handler.post(DispatchRunnable(13, context, holder))
            return true
        }
        return false
    }
}
