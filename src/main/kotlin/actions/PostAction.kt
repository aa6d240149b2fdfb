package actions

import android.content.Context
import app.ui.ToastHelper
import com.at.player.PlayerService
import com.bumptech.glide.Glide
import player.PlaybackNotification

/**
 * Work posted by [PlayerService]. 7: load the artwork at `first` (an address) for the notification
 * `second`; 9: show the text `second` as a toast from the context `first`.
 */
class PostAction(private val kind: Int, private val first: Any?, private val second: Any?) : Runnable {
    override fun run() {
        when (kind) {
            7 -> {
                val url = first as? String ?: return
                val notification = second as? PlaybackNotification ?: return
                val target = notification.artworkLoader ?: return
                notification.artworkUrl = url
                Glide.with(notification.service.applicationContext).asBitmap().load(url).into(target)
            }
            9 -> ToastHelper.showToastText(first as? Context, 1, second as? String)
        }
    }
}
