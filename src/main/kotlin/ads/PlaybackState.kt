package ads

import app.settings.UnityAdSlot
import app.ui.dialogs.DialogCallbacks
import app.util.AppUtils
import com.at.BaseApplication
import com.at.MainActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.analytics.logEvent
import com.unity3d.ads.UnityAds

/**
 * The interstitial manager (MainActivity.adCommon). One load runs at a time, down a waterfall of
 * networks: AdMob first ([loadStep] 0), then Unity Ads (1). The ad that loads is kept until
 * InterstitialAds shows it; when every network fails, the show stays pending for a later request.
 */
class PlaybackState {
    /** The loaded AdMob interstitial. */
    @JvmField
    var interstitialAd: InterstitialAd? = null

    /** The Unity Ads slot, made by its first load. */
    @JvmField
    var unityAdSlot: UnityAdSlot? = null

    /** A load is running. */
    @JvmField
    var loading = false

    /** The network being loaded: -1 before the first, then 0 AdMob, 1 Unity Ads. */
    @JvmField
    var loadStep = -1

    /** Loads requested since the start, sent with failures. */
    @JvmField
    var requestCount = 0

    /** The screen whose action made the show pending ("tabs", "slide", ...). */
    @JvmField
    var pendingSource: String? = null

    /** Runs when a Unity ad has loaded. */
    @JvmField
    val onLoaded: () -> Unit = { callback() }

    /** A load that hears nothing back within AdConfig.loadTimeoutMs is given up. */
    private val timeout = Runnable { loading = false }

    fun isLoaded(): Boolean = interstitialAd != null || unityAdSlot?.loaded == true

    /** Drops the load timeout: a network has answered, or a new load starts. */
    fun reset() {
        BaseApplication.handler.removeCallbacks(timeout)
    }

    /** A network answered. */
    fun onAdResponse() = reset()

    /** An ad has loaded: the waterfall is done. */
    fun callback() {
        loading = false
        loadStep = -1
    }

    /** Loads from the next network of the waterfall, or stops when none is left. */
    fun loadAd(activity: MainActivity) {
        loadStep++
        if (loadStep > LAST_STEP) {
            loading = false
            loadStep = -1
            return
        }
        loading = true
        BaseApplication.handler.postDelayed(timeout, AdConfig.loadTimeoutMs)
        if (loadStep == 0) {
            // The AdMob keys take turns.
            AdConfig.currentIndex = (AdConfig.currentIndex + 1) % AdConfig.keyList.size
            val adUnitId = AdConfig.keyList[AdConfig.currentIndex] as String
            InterstitialAd.load(activity, adUnitId, AdRequest.Builder().build(), InterstitialLoadCallback(this, activity))
        } else {
            unityAdSlot = UnityAdSlot()
            val placement = AdConfig.unityPlacement.value as String
            val load = { UnityAds.load(placement, UnityLoadListener(this, activity)) }
            if (UnityAds.isInitialized()) {
                load()
            } else {
                UnityAds.initialize(activity, AdConfig.unityGameId.value as String, false, UnityInitListener(load))
            }
        }
    }

    /**
     * Shows the loaded ad; false when none is loaded, or when the app came back from a dialog or a
     * permission prompt less than AdConfig.minDelayMs ago.
     */
    fun show(activity: MainActivity): Boolean {
        if (System.currentTimeMillis() - lastPauseTime < AdConfig.minDelayMs) return false
        val ad = interstitialAd
        if (ad != null) {
            interstitialAd = null
            ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdClicked() = PlaybackState.onAdClicked(this@PlaybackState, "admob")

                override fun onAdDismissedFullScreenContent() = PlaybackState.onAdFinished(this@PlaybackState)
            })
            InterstitialAds.adShowing = true
            ad.show(activity)
            return true
        }
        if (unityAdSlot?.loaded == true) {
            InterstitialAds.adShowing = true
            UnityAds.show(activity, AdConfig.unityPlacement.value as String, UnityShowListener(this, activity))
            return true
        }
        return false
    }

    companion object {
        /** The last network of the waterfall. */
        private const val LAST_STEP = 1

        /** When the app last went behind a dialog or a permission prompt, in ms. */
        @JvmField
        var lastPauseTime = 0L

        /** Playback was paused for an ad and resumes when the app comes back. */
        @JvmField
        var resumePending = false

        @JvmStatic
        fun onAdClicked(owner: PlaybackState, network: String) {
            AppUtils.logAnalyticsEvent("${network}_INTERSTITIAL_click", arrayOf())
        }

        /** A shown ad was closed: the counting window starts again and the next ad is loaded. */
        @JvmStatic
        fun onAdFinished(owner: PlaybackState) {
            InterstitialAds.adShowing = false
            InterstitialAds.adShownCount = 0
            InterstitialAds.lastAdTime = System.currentTimeMillis()
            BaseApplication.mainActivity?.let { InterstitialAds.requestAd(it) }
        }

        /** A network failed to load or to show: it is logged and the next network is tried. */
        @JvmStatic
        fun onAdFailed(owner: PlaybackState, activity: MainActivity, network: String, message: String) {
            owner.reset()
            Firebase.analytics.logEvent("${network}_INTERSTITIAL_failure") { DialogCallbacks(7, message, owner)(this) }
            owner.loadAd(activity)
        }
    }
}
