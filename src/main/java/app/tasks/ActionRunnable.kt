/*
 * Runs one deferred job chosen by kind, each on the target it was given. Kind 0 passes arg to a
 * ListCallback's notifyPosition. Kind 1 tells every EmojiCompat init callback of success or
 * failure. Kind 3 cancels notification arg on a SystemForegroundService, and the other kinds pass
 * arg to the controller's InputListener. Kind 2 plays the track at row arg of a MainFragment's
 * list. It picks a route from the track's source and type, and for remote tracks it binds the
 * player service and may show overlay, WebView and play-all dialogs before playback starts.
 */
package app.tasks

import androidx.emoji2.text.EmojiCompat
import app.catalog.ResultParser
import app.core2.MainActionDispatcher as ActivityAction
import app.core2.ResourceIds
import app.core2.DialogClickListener
import app.core2.ErrorReporter
import app.core2.NowPlaying
import app.core3.ActivityUtils
import app.core3.StaticAction
import app.core3.TextFormatter
import app.util.logEventWithValue
import app.handlers.ClickHandler
import app.input.InputMethodController
import app.listener.InputListener
import app.media.MediaNotification
import app.player.helpers.DialogAction
import app.player.helpers.ServiceTask as ServiceAction
import app.player.helpers.ServiceHelper
import app.playlist.PlaylistHelpers
import app.ui.ToastHelper
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import com.at.player.PlayerService
import com.at.tracklist.MainFragment
import com.at.tracklist.MessageSender
import com.at.tracklist.PlayTrackAction
import com.at.tracklist.TrackActionCallback
import track.resolve.Track
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.work.impl.foreground.SystemForegroundService
import java.lang.ref.WeakReference

/**
 * kind decides what target must be: 0 a ListCallback, 1 an ArrayList of EmojiCompat.InitCallback, 2 a
 * MainFragment, 3 a SystemForegroundService, any other value an InputMethodController. A target of
 * another type throws ClassCastException when run.
 */
class ActionRunnable(val target: Any, val arg: Int, val kind: Int) : Runnable {

    /**
     * Builds a kind-0 job; here the value comes first, while the primary constructor takes the
     * target first.
     */
    constructor(value: Int, callbackList: ListCallback) : this(callbackList, value, 0)

    /**
     * Builds a kind-1 job. The list is checked for null with a message and then copied into a new
     * ArrayList, so later changes to the caller's list do not change which callbacks run.
     */
    constructor(actions: List<*>, value: Int, error: Throwable?) : this(ArrayList(actions.also { PlaylistHelpers.requireNonNullWithMessage(it, "initCallbacks cannot be null") }), value, 1)

    override fun run() {
        val target = target
        when (kind) {
            0 -> {
                val callbackList = target as ListCallback
                callbackList.notifyPosition(arg)
            }
            1 -> {
                // Elements are cast one at a time, so an element that is not a callback throws
                // only when its turn comes, after the earlier callbacks have run.
                val actions = target as ArrayList<*>
                val size = actions.size
                val value = arg
                // Only arg 1 means success; 0 or any other value calls onFailed with a null cause
                // on every callback.
                if (value != 1) {
                    for (i in 0 until size) {
                        val callback = actions[i] as EmojiCompat.InitCallback
                        callback.onFailed(null)
                    }
                } else {
                    for (i in 0 until size) {
                        val callback = actions[i] as EmojiCompat.InitCallback
                        callback.onInitialized()
                    }
                }
            }
            2 -> {
                val sender = target as MainFragment
                val value = arg
                // Play track at position
                val activity = sender.activity
                // Each failed check ends the job with no message: a missing or dead activity, an
                // activity that is not a MainActivity, or a list that is refreshing or not loaded.
                if (activity != null) {
                    if (ActivityUtils.isAlive(activity)) {
                        val fragment = activity as? MainActivity
                        if (fragment != null) {
                            // The adapter holds the playlist together with its refresh and edit
                            // flags.
                            val item = sender.adapter
                            if (!item.isRefreshing && item.playlist.isLoaded()) {
                                val track = value
                                // Rows outside 0 until size do nothing, including -1 and -2; for a
                                // list of 5 items only 0 to 4 get through.
                                if (track in 0 until item.playlist.items.size) {
                                    if (!item.isEditing) {
                                        // The fragment is kept only weakly as the activity's
                                        // search fragment, and not at all in edit mode.
                                        fragment.searchFragmentRef = WeakReference(sender)
                                    }
                                    val position = item.playlist.items[track] as Track
                                    val source = position.source
                                    // Branch order matters. A valid id plays through the
                                    // coroutine, then the JAR_ and JAL_ prefixes, then error code
                                    // 207. Only a track that is not local, stream or cached
                                    // reaches the long path. Every other track plays from its list
                                    // at its row (playTrack).
                                    if (ResultParser.isValidId(source)) {
                                        // PlayTrackAction runs on the main dispatcher in the
                                        // fragment's lifecycle scope, so it is cancelled when that
                                        // lifecycle is destroyed.
                                        sender.lifecycleScope.launch(Dispatchers.Main, block = PlayTrackAction(fragment, source, position, sender, null, value))
                                    } else if (source.startsWith("JAR_")) {
                                        // JAR_ and JAL_ sources are handed to MessageSender with
                                        // the track's path, and nothing plays here.
                                        MessageSender.sendJar(source, position.path)
                                    } else if (source.startsWith("JAL_")) {
                                        MessageSender.sendJal(source, position.path)
                                    } else if (position.errorCode == 207) {
                                        // Error code 207 sends the source as a URL error in place
                                        // of playback.
                                        MessageSender.sendUrlError(position.source)
                                    } else if (!position.isLocal() && !position.isStream() && !position.isCached()) {
                                        // The activity is read from the fragment again and checked
                                        // again before the remote path goes on.
                                        val activity2 = sender.activity
                                        if (activity2 != null && ActivityUtils.isAlive(activity2)) {
                                            val activity3 = activity2 as? MainActivity
                                            if (activity3 != null) {
                                                if (!ActivityUtils.isServiceBound()) {
                                                    val applicationContext = activity3.applicationContext
                                                    // The player service is bound with the application
                                                    // context before playback is attempted.
                                                    ServiceHelper.bindService(applicationContext)
                                                }
                                                if (value != -2 && value != -1) {
                                                    // An empty playlist gets the nothing toast in place
                                                    // of playback.
                                                    if (item.playlist.isEmpty()) {
                                                        val R_string_nothing = activity3.getString(R.string.nothing)
                                                        ToastHelper.showToast(activity3, R_string_nothing)
                                                    } else {
                                                        // track2 is the track at the same row as position,
                                                        // read from the list again.
                                                        val track2 = item.playlist.items[value] as Track
                                                        // Only downloaded or pending tracks pass through the
                                                        // overlay, WebView and notification steps; other
                                                        // tracks go straight to the shuffle check.
                                                        if (track2.isDownloaded() || track2.isPending()) {
                                                            // With no overlay permission and picture-in-picture
                                                            // off, the permission dialog opens. Having either
                                                            // one lets the job go on.
                                                            if (!Settings.canDrawOverlays(activity3) && !Options.pip) {
                                                                val cancelCallback = ResourceIds.defaultAnimator
                                                                if (!Settings.canDrawOverlays(activity3)) {
                                                                    activity3.showOverlayPermissionDialog(
                                                                        activity3,
                                                                        R.string.permission_info,
                                                                        cancelCallback
                                                                    )
                                                                }
                                                                // This return leaves run entirely, so no shuffle
                                                                // change and no playback follow.
                                                                return
                                                            }
                                                            val packageManager = activity3.packageManager
                                                            // Only a failed lookup leads to the missing-WebView prompt
                                                            var webViewMissing = true
                                                            try {
                                                                // When the package is absent, getPackageInfo throws
                                                                // NameNotFoundException and webViewMissing stays
                                                                // true; any other exception is reported and also
                                                                // leaves it true.
                                                                packageManager.getPackageInfo("com.google.android.webview", PackageManager.GET_ACTIVITIES)
                                                                webViewMissing = false
                                                            } catch (e: PackageManager.NameNotFoundException) {
                                                            } catch (e: Exception) {
                                                                ErrorReporter.report(e)
                                                            }
                                                            // The prompt is skipped once the user has chosen not
                                                            // to be asked again, and the SDK level is logged
                                                            // with the event.
                                                            if (webViewMissing && !Options.systemWebViewMissingDoNotAskAgain) {
                                                                val sdkVersion = Build.VERSION.SDK_INT.toString()
                                                                logEventWithValue("system_webview_missing", sdkVersion)
                                                                // Any failure while building or showing the dialog
                                                                // is reported, and playback carries on.
                                                                try {
                                                                    // Send report runs activity action 28 and Don't ask
                                                                    // runs DialogAction kind 1, each wrapped in a
                                                                    // DialogClickListener of kind 9 or 10; Cancel has no
                                                                    // listener and only closes the dialog.
                                                                    val sendAction = ActivityAction(activity3, 28)
                                                                    val dontAskAction = DialogAction(activity3, 1)
                                                                    val dialog = AlertDialog.Builder(activity3, ToastHelper.dialogTheme)
                                                                    dialog.setTitle(R.string.feedback_dialog_title)
                                                                    val setPositiveButton = dialog.setPositiveButton(
                                                                        R.string.send_report,
                                                                        DialogClickListener(sendAction, 9)
                                                                    )
                                                                    val setNegativeButton = setPositiveButton.setNegativeButton(R.string.cancel, null)
                                                                    val setNeutralButton = setNegativeButton.setNeutralButton(
                                                                        R.string.dont_ask,
                                                                        DialogClickListener(dontAskAction, 10)
                                                                    )
                                                                    setNeutralButton.show()
                                                                } catch (e: Exception) {
                                                                    ErrorReporter.report(e)
                                                                }
                                                            }
                                                            // While playback is active and the now-playing view
                                                            // is shown, the notification is refreshed and
                                                            // service task 5 is posted to the player service's
                                                            // main thread, if that service exists.
                                                            val active = NowPlaying.isActive()
                                                            if (active) {
                                                                val shown = NowPlaying.shown
                                                                if (shown) {
                                                                    MediaNotification.refreshNotification()
                                                                    val preferenceHelper = PlayerService.instance
                                                                    if (preferenceHelper != null) {
                                                                        val executor = ServiceAction(preferenceHelper, 5)
                                                                        preferenceHelper.runOnMainThread(executor)
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        // Under shuffle, list type 7 keeps shuffle on; for
                                                        // any other list type shuffle ends up off and the
                                                        // button is redrawn.
                                                        val loc_shuffle = Options.shuffle
                                                        if (loc_shuffle) {
                                                            val loc_listType = item.listType
                                                            if (loc_listType != 7) {
                                                                Options.shuffle = true
                                                                Options.shuffle = false
                                                                activity3.updateShuffleButton()
                                                            }
                                                        }
                                                        // The main layout is shown before either way of
                                                        // playing.
                                                        activity3.showMainLayout()
                                                        val context = sender.context
                                                        val callback = TrackActionCallback(sender, activity3, track2, value)
                                                        // With auto-play on and a downloaded track, a dialog
                                                        // asks whether to play all songs; any other track
                                                        // plays at once through playTrack.
                                                        if (BaseApplication.autoPlayEnabled && track2.isDownloaded()) {
                                                            if (context != null) {
                                                                // A null or dead context means neither the dialog
                                                                // nor playback happens.
                                                                val isAlive = ActivityUtils.isAlive(context)
                                                                if (isAlive) {
                                                                    // Play runs ClickHandler kind 7 on the track, No
                                                                    // runs kind 8 on a TrackActionCallback for this row,
                                                                    // and Don't show again runs StaticAction 29; their
                                                                    // DialogClickListener kinds are 11, 12 and 13.
                                                                    val playHandler = ClickHandler(track2, 7)
                                                                    val cancelHandler = ClickHandler(callback, 8)
                                                                    val neutralAction = StaticAction(29)
                                                                    val message = TextFormatter.getText(context, R.string.play_all_songs)
                                                                    val dialog = AlertDialog.Builder(context, ToastHelper.dialogTheme)
                                                                    dialog.setMessage(message)
                                                                    val setPositiveButton = dialog.setPositiveButton(R.string.play, DialogClickListener(playHandler, 11))
                                                                    val setNegativeButton = setPositiveButton.setNegativeButton(R.string.no, DialogClickListener(cancelHandler, 12))
                                                                    val setNeutralButton = setNegativeButton.setNeutralButton(
                                                                        R.string.dont_show_again,
                                                                        DialogClickListener(neutralAction, 13)
                                                                    )
                                                                    setNeutralButton.show()
                                                                }
                                                            }
                                                        } else {
                                                            // activity3 and the fragment value used in the local
                                                            // branch both come from sender.activity cast to
                                                            // MainActivity.
                                                            sender.playTrack(activity3, track2, value)
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // Local, stream or cached tracks play from their list at
                                        // once: the file or stream needs no lookup.
                                        sender.playTrack(fragment, position, value)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            3 -> {
                // arg is the id of the notification to cancel.
                val notificationManagerCompat = target as SystemForegroundService
                val i = arg
                notificationManagerCompat.cancelNotification(i)
            }
            else -> {
                val inputController = target as InputMethodController
                // The listener is cast as nullable, so a null listener skips the call, while a
                // listener of any other type throws ClassCastException.
                val listener = inputController.listener as InputListener?
                listener?.onInput(arg)
            }
        }
    }
}
