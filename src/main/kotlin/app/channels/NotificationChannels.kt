package app.channels

import android.app.NotificationChannel
import android.app.NotificationManager
import android.graphics.Color
import androidx.annotation.RequiresApi

/**
 * The notification channel "fcm_new_playlists" on which the app posts its news (pushed playlists,
 * music ready to play). Channels exist from Android 8 on; callers check the API level first.
 */
object NotificationChannels {
    const val CHANNEL_ID = "fcm_new_playlists"
    private const val CHANNEL_NAME = "New playlists"

    /** Called before [create]; nothing needs setting up first, so it does nothing. */
    @JvmStatic
    fun prepare() {
    }

    /** A new, not yet registered channel object, of high importance so that it can pop up. */
    @RequiresApi(26)
    @JvmStatic
    fun create(): NotificationChannel =
        NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH)

    @RequiresApi(26)
    @JvmStatic
    fun applyDescription(channel: NotificationChannel) {
        channel.description = CHANNEL_NAME
    }

    @RequiresApi(26)
    @JvmStatic
    fun applyLights(channel: NotificationChannel) {
        channel.enableLights(true)
        channel.lightColor = Color.WHITE
    }

    @RequiresApi(26)
    @JvmStatic
    fun applyVibration(channel: NotificationChannel) {
        channel.enableVibration(true)
    }
}
