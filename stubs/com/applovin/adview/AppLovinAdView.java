package com.applovin.adview;

import android.content.Context;
import android.widget.RelativeLayout;

import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;

/**
 * Stand-in for AppLovin's banner view (the SDK is not served). It loads nothing: every load
 * reports "no fill" (AppLovin's error code 204) to the registered listener, so no ad is shown.
 */
public class AppLovinAdView extends RelativeLayout {
    /** AppLovinErrorCodes.NO_FILL. */
    public static final int NO_FILL = 204;

    private AppLovinAdLoadListener adLoadListener;

    public AppLovinAdView(AppLovinAdSize size, String zoneId, Context context) {
        super(context);
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        this.adLoadListener = listener;
    }

    public void loadNextAd() {
        if (adLoadListener != null) {
            adLoadListener.failedToReceiveAd(NO_FILL);
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
