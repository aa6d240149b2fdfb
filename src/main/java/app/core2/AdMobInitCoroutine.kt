/*
 * Starts the Google Mobile Ads SDK with an AdMobInitListener bound to the activity. Any exception
 * from that call is logged as an analytics event and is not rethrown.
 */
package app.core2

import app.util.AppUtils
import com.at.MainActivity
import com.google.android.gms.ads.MobileAds

class AdMobInitCoroutine(private val activity: MainActivity) {

    fun run() {
        try {
            MobileAds.initialize(
                activity,
                AdMobInitListener(activity)
            )
        } catch (e: Exception) {
            AppUtils.logAnalyticsEvent("admob_init_error", arrayOf<Array<String>>())
        }
    }
}
