package app.core

import ads.AdConfig
import ads.InterstitialAds
import android.app.Activity
import android.view.ViewGroup
import app.ads.AdListenerAdapter
import app.core3.ViewUtils
import billing.BillingManager
import com.at.MainActivity
import com.at.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

/**
 * The banner at the foot of the main screen (`MainActivity.adLayout`, the AdMob view in
 * [InterstitialAds.bannerAdView]): set up, allowed, paused. Premium users get none.
 */
object AdHelper {
    /** Ads are allowed for non-premium users while the screen is alive. */
    @JvmStatic
    fun isAdAllowed(activity: Activity?): Boolean =
        activity != null && !activity.isFinishing && !BillingManager.isPremium()

    /**
     * Shows the banner area, when ads are allowed: the first time, the AdMob banner is put in its
     * frame (`adWrap`) and loaded, heard by [AdListenerAdapter] 2 (which falls back to AppLovin
     * when AdMob has none); later it is resumed.
     */
    @JvmStatic
    fun initAds(activity: MainActivity) {
        if (!isAdAllowed(activity)) return
        activity.adLayout?.let { ViewUtils.setVisible(it, true) }
        if (InterstitialAds.bannerAdView == null) {
            val banner = AdView(activity)
            banner.adSize = AdSize.BANNER
            // the first ad unit that no other ad reads (AdConfig's keys are hidden)
            banner.adUnitId = AdConfig.bannerAdUnitId.value as String
            banner.adListener = AdListenerAdapter(activity, 2)
            activity.findViewById<ViewGroup>(R.id.adWrap).addView(banner)
            InterstitialAds.bannerAdView = banner
            banner.loadAd(AdRequest.Builder().build())
        }
        InterstitialAds.bannerAdView?.resume()
    }

    /** Pauses the banners while the player covers them. */
    @JvmStatic
    fun pauseAds(activity: MainActivity) {
        InterstitialAds.bannerAdView?.pause()
        InterstitialAds.appLovinAdView?.pause()
    }
}
