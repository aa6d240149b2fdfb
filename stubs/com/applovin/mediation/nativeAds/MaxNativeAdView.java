package com.applovin.mediation.nativeAds;

import android.view.View;

/** Stand-in for AppLovin MAX's MaxNativeAdView (the SDK is not served). */
public class MaxNativeAdView {
    /** Stands for the view's click hook for a tapped native ad; with no ads nothing happens. */
    public static void b(MaxNativeAd ad, View view) {
    }
}
