package com.applovin.sdk;

/** Stand-in for AppLovin's AppLovinAdSize (the SDK is not served): the banner size only. */
public final class AppLovinAdSize {
    public static final AppLovinAdSize BANNER = new AppLovinAdSize();

    private AppLovinAdSize() {
    }
}
