package screens

import android.app.Activity
import ads.InterstitialAds
import com.at.MainActivity

/** A request for a full-screen ad of [kind] (2: an interstitial). */
class ScreenRequest(@JvmField val kind: Int) {
    companion object {
        /**
         * Shows [request] over [activity] for the screen [screen] (12: the genre grid):
         * an interstitial, through [InterstitialAds] (which shows none to premium users).
         * [listener] is not used.
         */
        @JvmStatic
        fun show(activity: Activity, request: ScreenRequest, listener: Any?, screen: Int) {
            if (request.kind == 2 && activity is MainActivity) InterstitialAds.showInterstitialAd(activity, "genres")
        }
    }
}
