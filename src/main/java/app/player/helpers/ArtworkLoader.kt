/*
 * Shows a placeholder image for the holder right away, then queues the real artwork load on the
 * application's shared handler.
 */
package app.player.helpers

import android.content.Context
import android.graphics.BitmapFactory
import com.at.BaseApplication
import com.at.R

class ArtworkLoader {
    private val holder: ArtworkHolder
    private val context: Context

    constructor(holder: ArtworkHolder, context: Context) {
        this.holder = holder
        this.context = context
    }

    fun load() {
        if (holder.bitmap == null) {
            // Only an empty holder gets the placeholder, so an image it already shows stays put
            // while the new load runs.
            holder.bitmap = BitmapFactory.decodeResource(holder.context.resources, R.drawable.ic_cd)
        }

        BaseApplication.handler.post(ArtworkImageLoader(holder, context))
    }
}
