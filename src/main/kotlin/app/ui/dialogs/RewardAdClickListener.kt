package app.ui.dialogs

import ads.AdConfig
import android.view.View
import app.chat.RewardedAdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd

/**
 * The two areas of the chat's prompt ([RatingDialogFragment]): kind 0 loads a rewarded ad, whose
 * reward grants a chat ([RewardedAdLoadCallback]); kind 1 closes the prompt.
 */
class RewardAdClickListener(private val dialog: RatingDialogFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 0) {
            // the second ad unit that no other ad reads (AdConfig's keys are hidden)
            RewardedInterstitialAd.load(dialog.chatActivity, AdConfig.rewardedAdUnitId.value as String,
                AdRequest.Builder().build(), RewardedAdLoadCallback(dialog.chatActivity))
        }
        dialog.dismiss()
    }
}
