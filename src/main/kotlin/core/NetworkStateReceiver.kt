package core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

/**
 * Tells its [listeners] when the connection comes or goes. The first (sticky) broadcast only
 * records the state.
 */
class NetworkStateReceiver : BroadcastReceiver() {
    @JvmField
    var listeners: ArrayList<(Boolean) -> Unit> = ArrayList()

    @JvmField
    var firstBroadcast = true

    @JvmField
    var lastConnected: Boolean? = null

    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        @Suppress("DEPRECATION")
        val connected = manager?.activeNetworkInfo?.isConnected == true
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
