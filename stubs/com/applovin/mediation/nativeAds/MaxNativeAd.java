package com.applovin.mediation.nativeAds;

/** Stand-in for AppLovin MAX's MaxNativeAd (the SDK is not served): a loaded native ad. None ever loads here. */
public class MaxNativeAd {
}
