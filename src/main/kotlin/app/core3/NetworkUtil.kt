package app.core3

import android.content.Context
import android.net.wifi.WifiManager
import com.at.BaseApplication

/**
 * The Wi-Fi lock that keeps a stream's connection up while the screen is off. [release] lets it
 * go once nothing needs it (after an interstitial, when the overlay is gone); with `force` it is
 * released even while the player plays.
 */
object NetworkUtil {
    private var lock: WifiManager.WifiLock? = null

    /** Holds the Wi-Fi connection up for streaming. */
    @JvmStatic
    fun acquire() {
        val context = BaseApplication.appContext ?: return
        val held = lock ?: (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?)
            ?.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "player")?.also { it.setReferenceCounted(false); lock = it }
        held?.acquire()
    }

    @JvmStatic
    fun release(force: Boolean) {
        val held = lock ?: return
        if (!force && app.playlist2.Playlist.isPlaying()) return
        if (held.isHeld) held.release()
    }
}
