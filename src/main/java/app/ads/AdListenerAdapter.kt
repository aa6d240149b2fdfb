/*
 * Routes AdMob ad events to a target chosen by the integer mode given at construction, casting the
 * untyped holder to whatever that mode expects. Modes 0 and 1 forward each event to the listener
 * on a banner or native holder, and on load failure first remove the failed ad view from its
 * container. Mode 2 manages the main banner through the shared flags and views on InterstitialAds.
 * A load shows the AdMob banner and discards any AppLovin view, while a failure builds and loads
 * an AppLovin banner if none exists and consent policy allows it. Any other mode refreshes a track
 * list adapter when an ad loads.
 */
package app.ads

import android.app.Activity
import android.os.Build
import ads.AdConfig
import ads.BannerAdListener
import ads.InterstitialAds
import app.core3.ActivityUtils
import app.core3.ViewUtils
import app.consent.ConsentManager
import app.nativeads.NativeAdHolder
import app.policy.AdPolicy
import app.util.AppUtils
import com.applovin.adview.AppLovinAdView
import com.applovin.sdk.AppLovinAdSize
import com.at.BaseApplication
import com.at.tracklist.TrackListAdapter
import com.google.android.gms.ads.LoadErrorAdListener as AdListener
import com.google.android.gms.ads.LoadAdError

// ====================================================================================
// AdListenerAdapter.kt - AdMob listener adapter for ads
//
// Handles ad events from Google AdMob for banner and native ads.
// ====================================================================================

/**
 * AdMob listener adapter for banner and native ads
 *
 * [callback] selects the target: 0 forwards to a [BannerHolder], 1 to a [NativeAdHolder],
 * 2 drives the main banner (falling back to AppLovin when AdMob fails),
 * anything else refreshes a [TrackListAdapter].
 */
class AdListenerAdapter(@JvmField val adsHolder: Any, @JvmField val callback: Int) : AdListener() {

    /**
     * In modes 0 and 1 the base handler runs first and then the holder's listener, while every
     * other mode only runs the base handler; the close, impression and open callbacks follow the
     * same pattern.
     */
    override fun onAdClicked() {
        when (callback) {
            0 -> {
                super.onAdClicked()
                val bannerHolder = adsHolder as BannerHolder
                bannerHolder.listener.onAdClicked()
            }
            1 -> {
                super.onAdClicked()
                val nativeAdHolder = adsHolder as NativeAdHolder
                nativeAdHolder.listener.onAdClicked()
            }
            else -> super.onAdClicked()
        }
    }

    override fun onAdClosed() {
        when (callback) {
            0 -> {
                super.onAdClosed()
                val bannerHolder = adsHolder as BannerHolder
                bannerHolder.listener.onAdClosed()
            }
            1 -> {
                super.onAdClosed()
                val nativeAdHolder = adsHolder as NativeAdHolder
                nativeAdHolder.listener.onAdClosed()
            }
            else -> super.onAdClosed()
        }
    }

    /**
     * The type adsHolder must have depends on the mode: a BannerHolder for 0, a NativeAdHolder for
     * 1 and an Activity for 2, or the cast throws.
     */
    override fun onAdFailedToLoad(error: LoadAdError) {
        when (callback) {
            0 -> {
                super.onAdFailedToLoad(error)
                val bannerHolder = adsHolder as BannerHolder
                // The failed view is detached only when both the container and the view are set,
                // and before the listener is told, so the listener sees the container without it.
                val config = bannerHolder.config
                val container = config.container
                if (container != null) {
                    val bannerAdView = config.adView
                    if (bannerAdView != null) {
                        container.removeView(bannerAdView)
                    }
                }
                bannerHolder.listener.onAdFailedToLoad(error.code, error.message)
            }
            1 -> {
                super.onAdFailedToLoad(error)
                val nativeAdHolder = adsHolder as NativeAdHolder
                val adHolder = nativeAdHolder.adHolder
                val container = adHolder.container
                if (container != null) {
                    val adView = adHolder.adView
                    if (adView != null) {
                        container.removeView(adView)
                    }
                }
                nativeAdHolder.listener.onAdFailedToLoad(error.code, error.message)
            }
            2 -> {
                super.onAdFailedToLoad(error)
                // onAdLoaded in mode 2 sets these two flags the opposite way, so after a failure
                // adWaiting stays false and bannerLoaded stays true until the next successful
                // load.
                InterstitialAds.adWaiting = false
                InterstitialAds.bannerLoaded = true
                // The failure event carries the error message, the device model and the API level
                // as string pairs.
                AppUtils.logAnalyticsEvent("admob_BANNER_failure", arrayOf(arrayOf("error_code", error.message), arrayOf("phone_model", Build.MODEL), arrayOf("api", Build.VERSION.SDK_INT.toString())))
                // Fall back to an AppLovin banner when none exists yet
                if (InterstitialAds.appLovinAdView == null && AdPolicy.isAllowed(ConsentManager.instance.consentStatus(adsHolder as Activity))) {
                    // Consent is checked against adsHolder as an Activity, but the view is built
                    // with BaseApplication.mainActivity, and AdConfig.appLovinZone must hold a
                    // String; since this path needs appLovinAdView to be null, only one fallback
                    // exists until onAdLoaded clears it.
                    InterstitialAds.appLovinAdView = AppLovinAdView(AppLovinAdSize.BANNER, AdConfig.appLovinZone.value as String, BaseApplication.mainActivity)
                    // The listener is attached before loadNextAd so that the first load's result
                    // reaches BannerAdListener.
                    InterstitialAds.appLovinAdView?.setAdLoadListener(BannerAdListener())
                    val appLovinView = InterstitialAds.appLovinAdView
                    if (appLovinView != null) {
                        appLovinView.loadNextAd()
                    }
                }
            }
            else -> {
                super.onAdFailedToLoad(error)
                val domain = error.domain
                val code = error.code
                val message = error.message
                "$domain, code: $code, message: $message"
            }
        }
    }

    override fun onAdImpression() {
        when (callback) {
            0 -> {
                super.onAdImpression()
                val bannerHolder = adsHolder as BannerHolder
                bannerHolder.listener.onAdImpression()
            }
            1 -> {
                super.onAdImpression()
                val nativeAdHolder = adsHolder as NativeAdHolder
                nativeAdHolder.listener.onAdImpression()
            }
            else -> super.onAdImpression()
        }
    }

    override fun onAdLoaded() {
        when (callback) {
            0 -> {
                super.onAdLoaded()
                val bannerHolder = adsHolder as BannerHolder
                bannerHolder.listener.onAdLoaded()
            }
            1 -> {
                super.onAdLoaded()
                val nativeAdHolder = adsHolder as NativeAdHolder
                nativeAdHolder.listener.onAdLoaded()
            }
            2 -> {
                super.onAdLoaded()
                // The flags switch to the loaded state before any visibility work, whether or not
                // an activity is available.
                InterstitialAds.bannerLoaded = false
                InterstitialAds.adWaiting = true
                val activity = BaseApplication.mainActivity
                if (activity != null) {
                    // Show the AdMob banner and drop the AppLovin fallback
                    if (ActivityUtils.isActivityReady(activity) && InterstitialAds.adWaiting) {
                        activity.updateBottomMargin()
                        InterstitialAds.bannerAdView?.let { ViewUtils.setVisible(it, true) }
                        InterstitialAds.appLovinAdView?.let { ViewUtils.setVisible(it, false) }
                        InterstitialAds.appLovinAdView?.pause()
                        InterstitialAds.appLovinAdView?.destroy()
                        InterstitialAds.appLovinAdView = null
                    }
                }
                // This event is logged on every mode 2 load, even when no activity is available or
                // ready.
                AppUtils.logAnalyticsEvent("admob_BANNER_impression", arrayOf())
            }
            else -> {
                super.onAdLoaded()
                // Any mode other than 0, 1 and 2 expects a TrackListAdapter here, and the full
                // data-set change makes the list rebind its rows once the ad has arrived.
                val trackListAdapter = adsHolder as TrackListAdapter
                trackListAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onAdOpened() {
        when (callback) {
            0 -> {
                super.onAdOpened()
                val bannerHolder = adsHolder as BannerHolder
                bannerHolder.listener.onAdOpened()
            }
            1 -> {
                super.onAdOpened()
                val nativeAdHolder = adsHolder as NativeAdHolder
                nativeAdHolder.listener.onAdOpened()
            }
            else -> super.onAdOpened()
        }
    }
}
