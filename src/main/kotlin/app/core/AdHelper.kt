package app.core

import ads.InterstitialAds
import android.app.Activity
import app.core3.ViewUtils
import billing.BillingManager
import com.at.MainActivity

/**
 * The banner at the foot of the main screen (`MainActivity.adLayout`, the AdMob view in
 * [InterstitialAds.bannerAdView]): set up, allowed, paused. Premium users get none.
 */
object AdHelper {
    /** Ads are allowed for non-premium users while the screen is alive. */
    @JvmStatic
    fun isAdAllowed(activity: Activity?): Boolean =
        activity != null && !activity.isFinishing && !BillingManager.isPremium()

    /** Shows the banner area and resumes the banner, when ads are allowed. */
    @JvmStatic
    fun initAds(activity: MainActivity) {
        if (!isAdAllowed(activity)) return
        activity.adLayout?.let { ViewUtils.setVisible(it, true) }
        InterstitialAds.bannerAdView?.resume()
    }

    /** Pauses the banners while the player covers them. */
    @JvmStatic
    fun pauseAds(activity: MainActivity) {
        InterstitialAds.bannerAdView?.pause()
        InterstitialAds.appLovinAdView?.pause()
    }
}
