package player

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.core2.ErrorReporter
import app.core3.ActivityUtils
import com.at.MainActivity
import com.at.R
import com.at.player.PlayerService

/**
 * The playback notification (id 11, the one the service runs in the foreground with): the current
 * track's title and artist, its artwork, and previous, play or pause and next buttons that send the
 * widget actions to [PlayerService]. As a receiver it rebuilds the notification when the locale
 * changes.
 */
class PlaybackNotification(@JvmField val service: PlayerService) : BroadcastReceiver() {
    /** The address of the artwork being loaded or shown, "" when none. */
    @JvmField
    var artworkUrl: String = ""

    /** Loads the artwork and hands it to [update]; made on first use. */
    @JvmField
    var artworkLoader: ArtworkTarget? = null

    /** The artwork shown last. */
    @Volatile
    @JvmField
    var artwork: Bitmap? = null

    init {
        if (Build.VERSION.SDK_INT >= 26) {
            val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, service.getString(R.string.playback_channel), NotificationManager.IMPORTANCE_LOW)
            )
        }
        ActivityUtils.registerReceiverCompat(service, this, IntentFilter(Intent.ACTION_LOCALE_CHANGED))
    }

    override fun onReceive(context: Context, intent: Intent) {
        update(service, artwork)
    }

    private fun action(context: Context, action: String, requestCode: Int): PendingIntent {
        val intent = Intent(context, PlayerService::class.java).setAction(action)
        return PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /** Builds the notification for the current track. */
    fun build(context: PlayerService, bitmap: Bitmap?): android.app.Notification {
        val track = PlayerService.currentTrack()
        val open = Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val playing = context.playing
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.play_white_24)
            .setContentTitle(track.title)
            .setContentText(track.artist)
            .setLargeIcon(bitmap)
            .setOnlyAlertOnce(true)
            .setShowWhen(false)
            .setOngoing(playing)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setContentIntent(PendingIntent.getActivity(context, ID, open, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
            .addAction(android.R.drawable.ic_media_previous, context.getString(R.string.previous), action(context, "com.atpc.widgets.previous", 1))
            .addAction(
                if (playing) R.drawable.pause_white_24 else R.drawable.play_white_24,
                context.getString(if (playing) R.string.pause else R.string.play),
                action(context, if (playing) "com.atpc.widgets.pause" else "com.atpc.widgets.play", 2)
            )
            .addAction(android.R.drawable.ic_media_next, context.getString(R.string.next), action(context, "com.atpc.widgets.next", 3))
        val style = androidx.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(0, 1, 2)
        context.mediaSession?.sessionToken?.let { style.setMediaSession(it) }
        builder.setStyle(style)
        return builder.build()
    }

    /** Shows the notification for the current track with [bitmap] as its artwork. */
    fun update(context: PlayerService, bitmap: Bitmap?) {
        artwork = bitmap
        try {
            NotificationManagerCompat.from(context).notify(ID, build(context, bitmap))
        } catch (e: SecurityException) {
            // Without the notification permission nothing is shown.
            ErrorReporter.report(e)
        }
    }

    companion object {
        const val ID = 11
        const val CHANNEL_ID = "playback_notification"

        /** The background colour of the notification and of the bubble. */
        @JvmField
        var color: Int = 0xFF212121.toInt()

        /** The thread that loads the artwork (the main thread, where image loads start). */
        @JvmField
        val handler = Handler(Looper.getMainLooper())
    }
}
