package compat

import android.app.Notification
import android.app.Service
import android.content.pm.ServiceInfo
import androidx.core.app.ServiceCompat

/** Enters the foreground with the media-playback type that Android 10 and later ask for. */
object ForegroundCompat {
    @JvmStatic
    fun start(service: Service, notification: Notification) {
        ServiceCompat.startForeground(service, 11, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
    }
}
