/*
 * Reacts to AppLovin banner load results. On success it attaches the shared
 * InterstitialAds.appLovinAdView to the main activity's ad container and logs an impression. On
 * failure it clears the waiting flag, logs the error code to Firebase Analytics and drops the
 * shared view.
 */
package ads;

import app.core3.ViewUtils;

import app.util.AppUtils;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.at.BaseApplication;
import com.at.MainActivity;
import com.at.R;
import com.google.firebase.Firebase;
import com.google.firebase.analytics.AnalyticsKt;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.ParametersBuilder;

public final class BannerAdListener implements AppLovinAdLoadListener {
    @Override
    public final void adReceived(AppLovinAd ad) {
        MainActivity mainActivity = BaseApplication.mainActivity;
        // Without a live main activity nothing is attached, but the impression event is still
        // logged.
        if (mainActivity != null) {
            View adWrap = mainActivity.findViewById(R.id.adWrap);
            ((ViewGroup) adWrap).addView(InterstitialAds.appLovinAdView);
            // Runs after the banner is added, so the margin update sees the container with the
            // banner in it.
            mainActivity.updateBottomMargin();
            AppLovinAdView adView = InterstitialAds.appLovinAdView;
            if (adView != null) {
                ViewUtils.setVisible(adView, true);
            }
        }
        AppUtils.logAnalyticsEvent("max_BANNER_impression", new String[0][0]);
    }

    @Override
    public final void failedToReceiveAd(int errorCode) {
        InterstitialAds.adWaiting = false;
        FirebaseAnalytics fa = AnalyticsKt.getAnalytics(Firebase.INSTANCE);
        ParametersBuilder builder = new ParametersBuilder();
        builder.param("error_code", String.valueOf(errorCode));
        Bundle bundle = builder.getBundle();
        fa.logEvent("max_BANNER_failure", bundle);
        InterstitialAds.appLovinAdView = null;
    }
}
