package app.player.helpers

import android.content.Context
import android.graphics.Bitmap

/** An artwork being loaded: its address and, once there, its bitmap. */
class ArtworkHolder(@JvmField val context: Context, @JvmField var url: String = "") {
    @Volatile
    @JvmField
    var bitmap: Bitmap? = null
}
