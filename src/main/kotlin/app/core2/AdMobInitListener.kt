package app.core2

import ads.InterstitialAds
import app.core3.ActivityUtils
import com.at.MainActivity
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

/** Once AdMob has initialized, the first interstitial is loaded, so that one is ready to show. */
class AdMobInitListener(private val activity: MainActivity) : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
        if (ActivityUtils.isActivityReady(activity)) {
            InterstitialAds.requestAd(activity)
        }
    }
}
