package com.at

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import app.core2.ErrorReporter
import app.core2.PushNotificationCallback
import app.channels.NotificationChannels
import thumbnails.ThumbnailRunnable
import app.core3.ActivityUtils
import app.core3.FilterKeys

class PushFcmService : FirebaseMessagingService() {

    var notificationHelper: PushNotificationCallback? = null

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Read the data payload
        val extras = remoteMessage.data

        // Payloads without a message are dropped.
        val message = extras["message"]
            ?: return

        val title = extras["title"]
        // A missing version counts as 300 and passes. A blank one is dropped, and a non-numeric
        // one is reported and treated as 0, so a payload is shown only when its version is 300 or
        // more.
        val version = extras["version"] ?: "300"

        if (version.isBlank()) {
            return
        }

        val minVersion = try {
            version.toInt()
        } catch (e: NumberFormatException) {
            ErrorReporter.report(e)
            0
        }

        if (minVersion < 300) {
            return
        }

        val imageUrl = extras["thumbnail_url"]

        notificationHelper = PushNotificationCallback(extras, this, title, message)

        BaseApplication.handler.post(
            ThumbnailRunnable(6, imageUrl, this)
        )
    }

    /**
     * Display notification to user
     *
     * @param paramName   Extra name passed to the main activity
     * @param actionParam Extra value passed to the main activity
     * @param title       Notification title
     * @param msg         Notification text
     * @param bitmap      Large icon
     */
    fun showNotification(
        paramName: String?,
        actionParam: String?,
        title: String?,
        msg: String?,
        bitmap: Bitmap?
    ) {
        val context = applicationContext

        if (!ActivityUtils.isAlive(context)) {
            return
        }

        val intent = Intent(context, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra(paramName, actionParam)
        }

        // Request code 0 with FLAG_ONE_SHOT: the Play action and the tap share this intent, so
        // only the first of them fires. Android 12 and later require a mutability flag such as
        // FLAG_IMMUTABLE. FLAG_UPDATE_CURRENT gives an untapped earlier push's intent this push's
        // data (without it, Android hands back the earlier one as it was).
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_ONE_SHOT or
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val notificationManager = context.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager?

        val notificationBuilder = NotificationCompat.Builder(context, "fcm_new_playlists")
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setSmallIcon(R.drawable.notification)
            .setColor(-0x2a9e0)
            .addAction(
                R.drawable.play_white_24,
                "Play",
                pendingIntent
            )
            .setStyle(
                MediaStyle().setShowActionsInCompactView(0)
            )
            .setContentTitle(title)
            .setAutoCancel(true)
            .setContentText(msg)
            .setSound(soundUri)
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .apply {
                setLargeIcon(bitmap)
            }

        // Newer systems show a notification only on a registered channel, so the channel is
        // created before notify.
        if (FilterKeys.isAtLeastO()) {
            NotificationChannels.prepare()

            val channel = NotificationChannels.create()

            // Register the channel with the system
            notificationManager?.createNotificationChannel(channel)
        }

        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX)

        // Posted under fixed id 10, so each new push replaces the one still showing.
        val notification = notificationBuilder.build()

        // enable default lights
        notification.defaults = notification.defaults or Notification.DEFAULT_LIGHTS

        // Send the notification
        notificationManager?.notify(10, notification)
    }

    companion object {
        const val minVersion = 0
    }
}
