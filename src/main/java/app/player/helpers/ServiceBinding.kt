/*
 * Starts the player service in the foreground once a bind to it connects. A disconnect does
 * nothing.
 */
package app.player.helpers

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

class ServiceBinding : ServiceConnection {
    override fun onServiceConnected(className: ComponentName?, binder: IBinder?) {
        ServiceHelper.startForeground()
    }

    override fun onServiceDisconnected(classname: ComponentName?) {
    }
}
