package com.applovin.sdk;

/** Stand-in for AppLovin's AppLovinAd (the SDK is not served): a loaded ad. None ever loads here. */
public interface AppLovinAd {
}
