/*
 * Receives the AdMob interstitial load result and records it on a PlaybackState owner. On success
 * the ad is stored and owner.reset() then owner.callback() run. On failure the outcome is passed
 * to PlaybackState.onAdFailed under the name admob.
 */
package ads

import com.at.MainActivity
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class InterstitialLoadCallback(
    val owner: PlaybackState,
    val activity: MainActivity
) : InterstitialAdLoadCallback() {

    override fun onAdLoaded(ad: InterstitialAd) {
        owner.interstitialAd = ad
        // loading is cleared before reset and callback run, so those see a finished load.
        owner.loading = false
        val adapter = ad.responseInfo.mediationAdapterClassName
        if (adapter != null) {
            adapter.substringAfterLast(".", adapter)
        }
        owner.reset()
        owner.callback()
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        owner.interstitialAd = null
        owner.loading = false
        // Error code 3 with the message No fill gives the text "3 : No fill".
        val message = "${error.code} : ${error.message}"
        PlaybackState.onAdFailed(owner, activity, "admob", message)
    }
}
