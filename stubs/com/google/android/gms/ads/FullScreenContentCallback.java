package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's FullScreenContentCallback, which the served play-services-ads 19.0.1 lacks:
 * the events of a shown full-screen ad.
 */
public abstract class FullScreenContentCallback {
    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
