package core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Tells its [listeners] when the connection that the app may stream on comes or goes. The first
 * (sticky) broadcast only records the state.
 */
class NetworkStateReceiver : BroadcastReceiver() {
    @JvmField
    var listeners: ArrayList<(Boolean) -> Unit> = ArrayList()

    @JvmField
    var firstBroadcast = true

    @JvmField
    var lastConnected: Boolean? = null

    override fun onReceive(context: Context, intent: Intent) {
        // With "Wi-Fi only" on, a move to a metered network counts as losing the connection.
        val connected = app.core3.ActivityUtils.isOnline(context, false)
        val first = firstBroadcast
        firstBroadcast = false
        if (first || lastConnected == connected) {
            lastConnected = connected
            return
        }
        lastConnected = connected
        for (listener in ArrayList(listeners)) listener(connected)
    }
}
