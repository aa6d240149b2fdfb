package com.google.android.gms.ads;

/**
 * Stands for AdMob's later AdListener, whose onAdFailedToLoad takes a LoadAdError. The served
 * play-services-ads 19.0.1 has the same class name with onAdFailedToLoad(int), so this bridge
 * extends it and hands the code on as a LoadAdError.
 */
public class LoadErrorAdListener extends AdListener {
    @Override
    public final void onAdFailedToLoad(int errorCode) {
        onAdFailedToLoad(LoadAdError.fromCode(errorCode));
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
