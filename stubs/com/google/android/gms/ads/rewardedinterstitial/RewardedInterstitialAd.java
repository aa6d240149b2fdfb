package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * Stand-in for AdMob's rewardedinterstitial.RewardedInterstitialAd, which the served
 * play-services-ads 19.0.1 lacks. It loads nothing: every load reports "no fill" (code 3) to the
 * callback, so no ad is shown and no reward is earned.
 */
public abstract class RewardedInterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request, RewardedInterstitialAdLoadCallback callback) {
        callback.onAdFailedToLoad(LoadAdError.fromCode(AdRequest.ERROR_CODE_NO_FILL));
    }

    public abstract void show(Activity activity, OnUserEarnedRewardListener listener);
}
