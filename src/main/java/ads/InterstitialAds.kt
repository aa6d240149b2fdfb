/*
 * Decides when an interstitial ad is shown and asks for one to be loaded, with every bit of state
 * held in shared static fields. showInterstitialAd first drops premium users and disabled screens.
 * It then sets showPending once the refresh interval since lastAdTime has passed, or once its call
 * count passes AdConfig.maxConcurrentRequests. With a show pending, it either dispatches action 2
 * on the activity or calls requestAd. requestAd loads through activity.adCommon under that
 * object's lock when the consent policy allows it, and otherwise, if the policy is blocked, opens
 * the paywall. showPendingAd shows a loaded ad while the app is in the foreground.
 */
package ads

import app.consent.ConsentManager
import app.core2.ErrorReporter
import app.core2.NowPlaying
import app.core3.ActivityUtils
import app.policy.AdPolicy
import billing.BillingManager
import com.applovin.adview.AppLovinAdView
import com.at.BaseApplication
import com.at.MainActivity
import com.google.android.gms.ads.AdView

object InterstitialAds {

    /**
     * These per-screen switches are read by showInterstitialAd; a false value stops ads for that
     * source string, and a source not listed counts as enabled.
     */
    @JvmField
    var searchYtEnabled: Boolean = true

    @JvmField
    var searchDlEnabled: Boolean = true

    @JvmField
    var searchLocalEnabled: Boolean = true

    @JvmField
    var searchRadioEnabled: Boolean = true

    @JvmField
    var tabsEnabled: Boolean = true

    @JvmField
    var slideEnabled: Boolean = true

    @JvmField
    var trackMenuEnabled: Boolean = true

    /**
     * Volatile, so a write from one thread is seen by reads on other threads.
     */
    @JvmField
    @Volatile
    var adShowing: Boolean = false

    /**
     * Counts the calls to showInterstitialAd that were made while no show was pending.
     */
    @JvmField
    @Volatile
    var adShownCount: Int = 0

    @JvmField
    var showPending: Boolean = false

    @JvmField
    var adLoaded: Boolean = false

    /**
     * Time of the last ad in milliseconds since the epoch; 0 means there has been none, which
     * turns the interval check off.
     */
    @JvmField
    var lastAdTime: Long = 0

    @JvmField
    var adWaiting: Boolean = false

    @JvmField
    var bannerLoaded: Boolean = false

    @JvmField
    var bannerAdView: AdView? = null

    @JvmField
    var appLovinAdView: AppLovinAdView? = null

    /**
     * source picks the per-screen switch; premium users and disabled screens return before any
     * counting.
     */
    @JvmStatic
    fun showInterstitialAd(activity: MainActivity, source: String) {
        if (BillingManager.isPremium()) return

        // Per-screen guard
        val isScreenEnabled = when (source) {
            "slide" -> slideEnabled
            "tabs" -> tabsEnabled
            "track_menu" -> trackMenuEnabled
            "search_yt" -> searchYtEnabled
            "search_dl" -> searchDlEnabled
            "search_local" -> searchLocalEnabled
            "search_radio" -> searchRadioEnabled
            else -> true
        }
        if (!isScreenEnabled) return

        // The triggers are checked only while no show is pending, so a pending show is retried on
        // each later call without raising adShownCount again.
        if (!showPending) {
            // Milliseconds left until the refresh interval since the last ad has passed
            val loopInterval = if (lastAdTime > 0 && !BillingManager.isPremium()) {
                // With lastAdTime 1000, an interval of 30000 and a current time of 32000, this
                // gives -1000, so the interval has passed.
                lastAdTime + AdConfig.refreshIntervalMs - System.currentTimeMillis()
            } else 0L
            // The test is strictly negative: exactly at the boundary the value is 0 and this
            // trigger does not fire.
            if (loopInterval < 0) {
                showPending = true
                // pendingSource goes to the current activity's adCommon, which may not be the
                // activity passed in; a null current activity skips it.
                BaseApplication.currentActivity?.adCommon?.pendingSource = source
            }

            // Also show once the number of calls exceeds the configured maximum
            adShownCount++
            if (adShownCount > AdConfig.maxConcurrentRequests) {
                showPending = true
                BaseApplication.currentActivity?.adCommon?.pendingSource = source
            }
        }

        // Show or request ad
        if (showPending) {
            // A loaded ad goes through dispatcher action 2 only while playback is not idle.
            // Otherwise requestAd runs, whose own isLoaded check skips loading when an ad is
            // already there.
            if (activity.adCommon.isLoaded() && !NowPlaying.isIdle()) {
                app.core2.MainActionDispatcher(activity, 2)()
            } else {
                requestAd(activity)
            }
        }
    }

    @JvmStatic
    fun requestAd(activity: MainActivity) {
        if (BillingManager.isPremium()) return
        // Only an allowed consent status loads. A status that is neither allowed nor blocked does
        // nothing, and showPending stays set.
        if (AdPolicy.isAllowed(ConsentManager.instance.consentStatus(activity))) {
            // Checking premium and isLoaded again inside the lock keeps two callers from both
            // starting a load.
            synchronized(activity.adCommon) {
                if (!BillingManager.isPremium() && !activity.adCommon.isLoaded()) {
                    // requestCount goes up for each load started here. This order sets loadStep to
                    // -1 after reset, whatever reset does to it, and before loadAd runs.
                    activity.adCommon.requestCount++
                    activity.adCommon.reset()
                    activity.adCommon.loadStep = -1
                    activity.adCommon.loadAd(activity)
                }
            }
        } else if (AdPolicy.blocked) {
            // The paywall takes the ad's place: the show is done, and closing it starts the count again.
            showPending = false
            ErrorReporter.openPaywall(activity, "disabled_consent", false, true)
        }
    }

    /**
     * Synchronized on the object, so two calls cannot show at once.
     */
    @Synchronized
    @JvmStatic
    fun showPendingAd(activity: MainActivity) {
        """showAdCommon: 
        adCommon.isLoaded = ${activity.adCommon.isLoaded()}
        SystemUtil.isAppInForeground = ${ActivityUtils.isAppInForeground()}
        isAdCommonShowPending = $showPending
        isInterstitialAdShowing = $adShowing
        premium = ${BillingManager.isPremium()}
        """.trimIndent()
        // A backgrounded app or a premium user gets nothing, and showPending keeps its value.
        if (!ActivityUtils.isAppInForeground() || BillingManager.isPremium()) return
        if (activity.adCommon.isLoaded()) {
            val shown = activity.adCommon.show(activity)
            // A failed show leaves showPending set, so a later call tries again.
            if (shown) showPending = false
        } else {
            requestAd(activity)
        }
    }
}
