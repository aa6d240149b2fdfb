/*
 * Shows a rewarded interstitial as soon as it loads, passing a ViewModelCreator as the reward
 * listener. When loading fails, no ad is shown.
 */
package app.chat

import app.viewmodelcreator.ViewModelCreator
import com.at.ui.chat.ChatActivity
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback

public class RewardedAdLoadCallback(private val activity:ChatActivity) : RewardedInterstitialAdLoadCallback() {

    override fun onAdLoaded(ad: RewardedInterstitialAd) {
        val rewardedAd =  ad
        rewardedAd.show(activity, ViewModelCreator(activity, 16))
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        adError.toString()
    }
}
