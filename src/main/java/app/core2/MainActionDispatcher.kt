/*
 * Runs one main-screen action, chosen by the integer code fixed at construction, each time the
 * object is invoked. invoke switches on the code and calls into the activity, the player, ads,
 * snackbars or system settings. Several codes lead to the same call; for example 15, 18 and 22 all
 * open the sleep timer. Some actions queue more work by posting a SwitchTask with another code,
 * either on the application handler after a delay or on the activity's UI handler. Any code
 * outside 0..27 opens the store page of the WebView package.
 */
package app.core2

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import com.at.BaseApplication
import com.at.MainActivity
import com.at.components.options.Options
import com.at.player.PlayerService
import app.task.SwitchTask
import app.core3.ActivityUtils
import app.core3.ViewUtils
import app.util.AppUtils
import app.util.openSubmitActivity
import app.ui.showLyricsOrDefault
import app.helpers.ExitState
import app.media.MediaIndexer
import app.smiles.SmilesPicker
import app.snackbar.Snackbars
import ads.InterstitialAds
import ads.PlaybackState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds the activity and the action code. Implementing () -> Unit lets an instance be passed
 * wherever a no-argument function is accepted.
 */
class MainActionDispatcher(@JvmField val activity: MainActivity, @JvmField val action: Int) :
    () -> Unit {
    override fun invoke() {
        // Codes are matched exactly. Any value with no branch, including negative ones, falls to
        // the final else and opens the WebView store page.
        when (action) {
            0 -> {
                AppUtils.logAnalyticsEvent("import_youtube_playlist_started")
                val url = activity.playlistImportUrl
                // A null or blank import URL opens the import dialog instead. An example would be
                // a URL made only of spaces.
                if (url != null && !url.isBlank()) {
                    activity.importPlaylistFromUrl()
                } else {
                    activity.showPlaylistImportDialog(false)
                }
            }
            // Runs on the IO dispatcher inside the activity's lifecycleScope, so the work is
            // cancelled if the activity's lifecycle is destroyed.
            1 -> activity.lifecycleScope.launch(Dispatchers.IO) { restoreSelectedPage(activity) }
            2 -> {
                // Both conditions must hold. If the activity is not ready or has no ad layout,
                // this code does nothing and no SwitchTask(10) is queued.
                if (ActivityUtils.isReady()) {
                    if (activity.adLayout != null) {
                        InterstitialAds.showPendingAd(activity)
                        // Queues SwitchTask(10) on the application handler to run 500 ms after the
                        // pending ad is shown.
                        BaseApplication.handler.postDelayed(SwitchTask(10), 500L)
                    }
                }
            }
            3 -> {
                ViewUtils.setInBackground(false)
                val track = PlayerController.currentTrack()
                // Resumes only when a resume is pending and the current track is both resumable
                // and playable. The flag is cleared before play, so running code 3 again does not
                // start playback a second time.
                if (PlaybackState.resumePending && track.canResume() && track.isPlayable()) {
                    PlaybackState.resumePending = false
                    PlayerController.play(activity)
                }
                // Restart the interstitial counting window
                InterstitialAds.adShownCount = 0
                InterstitialAds.lastAdTime = System.currentTimeMillis()
            }
            // lifecycleScope runs this on the main dispatcher by default, unlike code 1, which
            // switches to IO.
            4 -> activity.lifecycleScope.launch { preparePlayback(activity) }
            5 -> {
                if (ActivityUtils.isActivityReady(activity)) {
                    // The playback service is started only when the activity has none yet.
                    if (activity.playerService == null) {
                        activity.playbackService()
                    }
                    val bar = Snackbars.sSnackBarHelper?.makeBar(2131887196)
                    val fragment = MainActivity.currentFragment()
                    // The bar is shown only when it was created and has no state. Otherwise, if
                    // its state resolves to a FolderBrowser with foldersType 0, that browser is
                    // refreshed instead.
                    if (bar != null && bar.state() == null) {
                        bar.show(fragment, false)
                    } else app.browser.FolderBrowser.of(bar?.state())?.takeIf { it.foldersType == 0 }?.let {
                        // Shown again, the device's folder lists what it holds now (a download made meanwhile).
                        activity.lifecycleScope.launch { app.browser.RefreshLambda(it).invoke(this) }
                    }
                }
            }
            // Codes 6 and 25 differ only in the request code passed to checkPermission.
            6 -> activity.checkPermission(25104)
            7 -> activity.musicRecognition()
            8 -> {
                activity.dismissDialogs()
                val intent = Intent("android.settings.action.MANAGE_WRITE_SETTINGS")
                // The package: URI opens the "modify system settings" screen for this app in
                // particular. FLAG_ACTIVITY_NEW_TASK makes it start as its own task.
                intent.data = Uri.parse("package:" + activity.packageName)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(intent)
            }
            9 -> activity.playbackService()
            10 -> {
                // With the pip option on, picture-in-picture is entered only if allowed, and
                // playback is not paused either way. With the option off, the player is paused. In
                // every case the notification flag is cleared and notification 2 is cancelled.
                if (Options.pip) {
                    if (ActivityUtils.isPipAllowed(activity)) {
                        BaseApplication.mainActivity?.enterPictureInPicture()
                    }
                } else {
                    PlayerService.instance?.pause()
                }
                PlayerService.instance?.notificationShown = false
                (activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(2)
            }
            11 -> {
                // The exiting flag is set before SwitchTask(12) is queued to run five seconds
                // later. Playback restarts only if the player was playing before.
                ExitState.exiting = true
                BaseApplication.handler.postDelayed(SwitchTask(12), 5000L)
                if (PlayerController.wasPlaying) {
                    PlayerController.play(activity)
                }
                PlayerService.instance?.notificationShown = false
                (activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(2)
            }
            // Does only the notification cleanup that codes 10 and 11 also end with.
            12 -> {
                PlayerService.instance?.notificationShown = false
                (activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(2)
            }
            13 -> Snackbars.showBar(2131887301)
            14 -> openSubmitActivity(activity)
            15 -> activity.openSleepTimer()
            16 -> MediaIndexer.startTeardownDelay(activity)
            17 -> SmilesPicker.show(activity)
            18 -> activity.openSleepTimer()
            19 -> MediaIndexer.startTeardownDelay(activity)
            20 -> showLyricsOrDefault(activity)
            21 -> showLyricsOrDefault(activity)
            22 -> activity.openSleepTimer()
            23 -> activity.musicRecognition()
            24 -> SmilesPicker.show(activity)
            25 -> activity.checkPermission(25105)
            26 -> {
                // The page index is set to 0 before the post, so it is already 0 when
                // SwitchTask(7) runs.
                Options.localPageIndex = 0
                activity.uiHandler.post(SwitchTask(7))
            }
            27 -> ErrorReporter.openPaywall(activity, "playlistgen", false, false)
            else -> ActivityUtils.openAppInStore(activity, "com.google.android.webview")
        }
    }
}
