/*
 * Starts a Glide bitmap load for an ArtworkHolder and stores the result in the holder's volatile
 * bitmap, where other threads can read it; a failed load leaves the bitmap as it was.
 */
package app.player.helpers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/** Loads the holder's artwork with Glide; the placeholder stays when the load fails. */
class ArtworkImageLoader(private val holder: ArtworkHolder, private val context: Context) : Runnable {
    override fun run() {
        // An empty address starts no load.
        if (holder.url.isEmpty()) return
        // The application context keeps the load from being tied to a screen's lifecycle.
        Glide.with(context.applicationContext).asBitmap().load(holder.url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                holder.bitmap = resource
            }

            // Clearing the target leaves holder.bitmap unchanged.
            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }
}
