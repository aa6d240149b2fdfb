package app.core2

import ads.InterstitialAds
import app.consent.ConsentManager
import app.core3.ActivityUtils
import app.policy.AdPolicy
import com.at.MainActivity
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

/**
 * Once AdMob has initialized, the first interstitial is loaded, so that one is ready to show. A user
 * who refused consent gets no ads; the start (ActivityTask 0) has offered them the paywall once.
 */
class AdMobInitListener(private val activity: MainActivity) : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
        if (ActivityUtils.isActivityReady(activity) && AdPolicy.isAllowed(ConsentManager.instance.consentStatus(activity))) {
            InterstitialAds.requestAd(activity)
        }
    }
}
