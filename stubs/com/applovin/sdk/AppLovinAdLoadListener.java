package com.applovin.sdk;

/** Stand-in for AppLovin's AppLovinAdLoadListener (the SDK is not served). */
public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
