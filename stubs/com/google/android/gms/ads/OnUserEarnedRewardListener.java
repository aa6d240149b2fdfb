package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

/** Stand-in for AdMob's OnUserEarnedRewardListener, which the served play-services-ads 19.0.1 lacks. */
public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem reward);
}
