/*
 * Runs one action against MainActivity, chosen by an integer mode fixed at construction, covering
 * ads, player placement, bottom-sheet state, sign-in checks and a confirmation dialog. Several
 * modes queue a follow-up ActivityTask on a handler: 0 leads to 1, 10 to 11, and 15 and 16 to 13.
 * The branches read and change shared static state in BaseApplication, PlayerService,
 * InterstitialAds and Options, so their effect depends on what other code has set there.
 */
package app.core2

import android.app.NotificationManager
import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.core.AdHelper
import app.core3.ActivityUtils
import app.core3.ViewUtils
import app.ui.DialogUtils
import app.ui.ToastHelper
import app.playlist.ui.PlaylistLoader
import app.player.helpers.ServiceHelper
import app.task.SwitchTask
import app.ui.dialogs.DialogCancelListener
import ads.AdConfig
import ads.InterstitialAds
import com.at.BaseApplication
import com.at.MainActivity
import com.at.components.options.Options
import com.at.player.PlayerService
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * No range check is made on mode. Values 0 to 22 pick a branch, and any other value, including
 * negatives, falls to the brightness branch at the end.
 */
class ActivityTask(
    private val activity: MainActivity,
    private val mode: Int
) : Runnable {

    /**
     * Fixes the mode to 2, the branch that adopts PlayerService's current pip view.
     */
    constructor(activity: MainActivity, service: PlayerService) : this(activity, 2)

    override fun run() {
        when (mode) {
            0 -> {
                if (BaseApplication.main?.overlayLayout != null) {
                    // SwitchTask 14 is scheduled only when an overlay layout exists on the main
                    // activity.
                    BaseApplication.handler.postDelayed(
                        SwitchTask(14),
                        AdConfig.shortDelayMs
                    )
                }
                InterstitialAds.requestAd(activity)
                // Ad initialization (mode 1) runs one second after the interstitial request, so
                // the request always comes before initAds.
                BaseApplication.handler.postDelayed(ActivityTask(activity, 1), 1000)
            }
            1 -> {
                AdHelper.initAds(activity)
            }
            2 -> {
                // The player moves into the full player only when the service holds a pip view.
                val pipView = PlayerService.pipView
                if (pipView != null) {
                    activity.pipView = pipView
                    activity.moveToContainer(activity.fullPlayer)
                }
            }
            3 -> {
                activity.initPlaybackService()
            }
            4 -> {
                activity.syncPlaybackState()
            }
            5 -> {
                activity.requestRecordAudio()
            }
            6 -> {
                PlaylistLoader(activity, activity.accountName, LoaderSource(activity, false)).fetchPage()
            }
            7 -> {
                // Nothing happens unless the sheet is expanded. The pip option then decides
                // between collapsing to pip and repositioning the pip view.
                if (activity.isSheetExpanded()) {
                    if (Options.pip) {
                        activity.collapseToPip()
                    } else {
                        activity.updatePipPosition(true)
                    }
                    activity.updatePageControls(false)
                }
            }
            8 -> {
                if (ActivityUtils.isSignedIn(activity)) {
                    activity.checkLoginAndShow(true)
                }
            }
            9 -> {
                AdHelper.isAdAllowed(activity)
                // Ad views are resumed and shown only when ads are allowed. Otherwise only the
                // bottom margin is recalculated.
                if (AdHelper.isAdAllowed(activity)) {
                    InterstitialAds.bannerAdView?.resume()
                    // While adWaiting is set, the banner replaces the AppLovin view. That view is
                    // hidden, paused and destroyed, and its reference is cleared so the later
                    // resume and show steps skip it.
                    if (InterstitialAds.adWaiting) {
                        activity.updateBottomMargin()
                        InterstitialAds.bannerAdView?.let { ViewUtils.setVisible(it, true) }
                        InterstitialAds.appLovinAdView?.let { ViewUtils.setVisible(it, false) }
                        InterstitialAds.appLovinAdView?.pause()
                        InterstitialAds.appLovinAdView?.destroy()
                        InterstitialAds.appLovinAdView = null
                    }
                    // The AppLovin view is made visible only when there is no banner, so at most
                    // one of the two views is shown by this step.
                    InterstitialAds.bannerAdView?.let { ViewUtils.setVisible(it, true) }
                    InterstitialAds.appLovinAdView?.resume()
                    InterstitialAds.appLovinAdView?.let {
                        if (InterstitialAds.bannerAdView == null) {
                            ViewUtils.setVisible(it, true)
                        }
                    }
                }
                activity.updateBottomMargin()
            }
            10 -> {
                activity.expandBottomSheet()
                // Posting mode 11 defers the layout refresh until after expandBottomSheet has
                // returned, rather than running it in the same call.
                activity.handler.post(ActivityTask(activity, 11))
            }
            11 -> {
                activity.refreshPlayerLayout()
            }
            12 -> {
                if (ActivityUtils.isSignedIn(activity)) {
                    activity.sheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
            13 -> {
                activity.collapseSheet()
            }
            14 -> {
                DialogUtils.setupDialogStyle(activity)
                val message = activity.getString(2131887275)
                val okClickListener = MainActionDispatcher(activity, 10)
                val cancelClickListener = MainActionDispatcher(activity, 11)
                val dismissListener = MainActionDispatcher(activity, 12)

                // The dialog's buttons and its cancel action route to MainActionDispatcher codes
                // 10, 11 and 12, each wrapped in a listener with its own code.
                val dialog = AlertDialog.Builder(activity, ToastHelper.dialogTheme)
                    .setMessage(message)
                    .setPositiveButton(2131886354, DialogClickListener(okClickListener, 4))
                    .setNegativeButton(2131887469, DialogClickListener(cancelClickListener, 5))
                    .setOnCancelListener(DialogCancelListener(dismissListener, 1))
                    .create()

                dialog.show()

                // With the pip option on, pip mode is left only if it is available. With the
                // option off, the service overlay is shown.
                if (Options.pip) {
                    if (ActivityUtils.isPipAvailable(activity)) {
                        BaseApplication.main?.exitPipMode()
                    }
                } else {
                    PlayerService.instance?.showOverlay()
                }

                PlayerService.instance?.buffering = false

                val notificationManager = activity.getSystemService(
                    Context.NOTIFICATION_SERVICE
                ) as NotificationManager
                // Clears the buffering flag, then cancels the notification with id 2.
                notificationManager.cancel(2)
            }
            15 -> {
                activity.exitPipIfNeeded()
                // The sheet collapses (mode 13) half a second after the pip exit, not at once.
                activity.handler.postDelayed(ActivityTask(activity, 13), 500)
            }
            16 -> {
                activity.requestPortrait(true)
                activity.handler.postDelayed(ActivityTask(activity, 13), 500)
            }
            17 -> {
                // Without the pip option, foreground mode is turned off and player state is
                // refreshed. With it on, the pip container is changed only while the sheet is
                // expanded, and then pip visibility is updated.
                if (!Options.pip) {
                    ServiceHelper.setForegroundMode(false)
                    activity.updatePipPosition(false)
                    MainActivity.refreshPlayerState(activity)
                } else {
                    if (activity.isSheetExpanded()) {
                        activity.pipContainer?.visibility = 4
                    }
                    activity.updatePipVisibility()
                }
            }
            18 -> {
                activity.onSlide(activity.slideOffset)
            }
            19 -> {
                activity.findViewById<View>(2131363504)?.visibility = 0
            }
            20 -> {
                activity.moveToContainer(activity.playerContainer)
            }
            21 -> {
                activity.moveToContainer(activity.playerContainer)
            }
            22 -> {
                activity.moveToContainer(activity.playerContainer)
            }
            else -> {
                // The window attributes are read, changed and set back, because changing the copy
                // alone does not update the window.
                val params = activity.window.attributes
                params.screenBrightness = 0.01f
                activity.window.attributes = params
            }
        }
    }
}
