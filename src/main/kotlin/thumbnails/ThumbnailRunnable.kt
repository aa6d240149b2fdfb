package thumbnails

import app.core3.ActivityUtils
import com.at.PushFcmService
import com.at.R
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target

/**
 * Loads a thumbnail on the main thread. [kind] 6: the image of a push message, at [url], goes to
 * the service's PushNotificationCallback, which then shows the notification; a message without a
 * usable image gets the app's icon instead.
 */
@Suppress("UNCHECKED_CAST")
class ThumbnailRunnable(private val kind: Int, private val url: String?, private val target: Any) : Runnable {
    override fun run() {
        when (kind) {
            6 -> {
                val service = target as PushFcmService
                val callback = service.notificationHelper ?: return
                if (!ActivityUtils.isAlive(service.applicationContext)) return
                Glide.with(service.applicationContext)
                    .asBitmap()
                    .load(url)
                    .error(Glide.with(service.applicationContext).asBitmap().load(R.drawable.ic_launcher))
                    .into(callback as Target<Bitmap>)
            }
        }
    }
}
