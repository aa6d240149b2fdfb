package app.viewmodelcreator

import com.at.ui.chat.ChatActivity
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem

/** The chat's rewarded ad was watched ([kind] 16): a chat is granted, sent whatever the day's allowance. */
class ViewModelCreator(private val activity: ChatActivity, private val kind: Int) : OnUserEarnedRewardListener {
    override fun onUserEarnedReward(reward: RewardItem) {
        activity.isBusy = true
    }
}
