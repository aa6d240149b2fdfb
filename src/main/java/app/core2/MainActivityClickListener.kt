/*
 * Handles clicks for many views of the main activity with one listener class, using the integer
 * action fixed at construction to choose what a click does. Each branch reads shared state from
 * NowPlaying, Options and the activity. It then changes that state directly, posts work to a
 * handler, launches a coroutine on the activity's lifecycleScope, or opens a dialog or screen.
 * Values with no branch of their own fall through to a two-button message dialog.
 */
package app.core2

import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import com.at.ui.dialogs.PlaybackSpeedPicker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui.ToastHelper
import app.ui.dialogs.DialogActionListener
import app.task.SwitchTask
import app.core3.TrackDownloader
import app.core3.GenreCatalog
import app.core3.lazyPlaylists
import app.core3.PlaylistShuffler
import app.core3.ScreenUtils
import app.core3.TextFormatter
import app.core3.ActivityUtils
import app.helpers.TrackMenuAdapter
import com.at.tracklist.MessageSender
import app.ui.showLyrics
import app.search.SuggestionProvider
import app.search.LocalSuggestionSource
import ads.InterstitialAds
import app.track.PlayTrackCoroutine
import app.util.AppUtils
import app.util.startYoutubeLogin
import app.player.PlaybackStarter
import app.playlist.PlaylistHelpers
import app.search.RemoteSuggestionSource
import androidx.appcompat.app.AlertDialog

/**
 * Both fields are fixed at construction; action picks the branch in onClick.
 */
class MainActivityClickListener(
    val activity: MainActivity,
    val action: Int
) : View.OnClickListener {

    /**
     * The clicked view is ignored; only action decides what happens.
     */
    override fun onClick(v: View?) {
        when (action) {
            // A download starts only when the current track can show art, has an art URL and its
            // art is not cached yet, so taps on a track whose art is cached do nothing.
            0 -> {
                val currentTrack = NowPlaying.currentTrack()
                if (currentTrack.canShowArt() && currentTrack.hasArtUrl() && !currentTrack.isArtCached()) {
                    TrackDownloader.startDownload(
                        activity,
                        currentTrack,
                        activity.playPauseImage,
                        activity.playPauseLoading,
                        TrackArtCallback(
                            activity,
                            currentTrack,
                            0
                        )
                    )
                }
            }
            // Favorite
            1 -> {
                val currentTrack = NowPlaying.currentTrack()
                if (!currentTrack.isEmpty()) {
                    val mainActivity = activity
                    val track = currentTrack
                    // Only a flag of exactly 1 counts as favorite; any other value is treated as
                    // not favorite and becomes 1. For example, flag 1 gives isFavorite true, so
                    // the flag becomes 0 and nowFavorite is false.
                    val isFavorite = track.favoriteFlag.toInt() == 1
                    track.favoriteFlag = if (isFavorite) 0 else 1
                    val nowFavorite = !isFavorite
                    // Posted to the main handler rather than run inline; it receives the new
                    // favorite state.
                    mainActivity.mainHandler.post(
                        PlayPauseRunnable(
                            0,
                            mainActivity,
                            nowFavorite
                        )
                    )
                    // Toasts, persistence and the state sync below run only when the application
                    // object exists and the activity from BaseApplication is alive; otherwise only
                    // the flag on the local track has changed.
                    AppGlobals.application?.let {
                        val trackId = track.id
                        val trackTitle = track.trackTitle
                        val activity = BaseApplication.mainActivity
                        if (activity != null && ActivityUtils.isAlive(activity)) {
                            val context = it.applicationContext
                            if (isFavorite) {
                                ToastHelper.showToast(
                                    context,
                                    activity.getString(R.string.removed_from_lists_named).format(
                                        activity.getString(R.string.favorites)
                                    )
                                )
                                // Removal runs on the IO dispatcher in the activity's
                                // lifecycleScope, so it is cancelled if that lifecycle ends.
                                activity.lifecycleScope.launch(
                                    Dispatchers.IO,
                                    block = FavoriteRemoveCoroutine(activity, trackId, null)
                                )
                            } else {
                                ToastHelper.showToast(
                                    context,
                                    activity.getString(R.string.added_to_list_named).format(
                                        activity.getString(R.string.favorites)
                                    )
                                )
                                activity.lifecycleScope.launch(
                                    Dispatchers.IO,
                                    block = FavoriteAddCoroutine(trackTitle, activity, trackId, null)
                                )
                            }
                            // The new state is written again to the track NowPlaying returns at
                            // this point, then refreshPlayerState is called.
                            NowPlaying.currentTrack().favoriteFlag = if (!nowFavorite) 0 else 1
                            MainActivity.refreshPlayerState(activity)
                        }
                    }
                    // Analytics fire only when a track is added to favorites, never when it is
                    // removed, and only for the listed kinds. trackAnalytics always runs in that
                    // case, while the event is logged only if the formatted text is not empty.
                    if (!isFavorite && (track.isRadio() || track.isYoutube() || track.isDownloaded() || track.isUploaded() || track.isCustom() || track.isSaved() || track.isOffline())) {
                        val format = TextFormatter.format(track)
                        mainActivity.trackAnalytics(track)
                        if (format.isNotEmpty()) {
                            AppUtils.logEventWithParam("favorite", "favorite_info", format)
                        }
                    }
                }
            }
            2 -> {
                // resumed works as a one-shot guard. It is cleared before ensurePlayer and
                // restored only when that call returns false. After a success, further taps do
                // nothing until something else sets it to true again.
                if (activity.resumed) {
                    activity.resumed = false
                    if (!PlaybackStarter.ensurePlayer(
                            activity,
                            NowPlaying.currentTrack()
                        )
                    ) {
                        activity.resumed = true
                    }
                }
            }
            // OpenSettings
            3 -> {
                activity.openSettings()
            }
            // TogglePlayer
            4 -> {
                activity.togglePlayer()
            }
            // ToggleQueue
            5 -> {
                activity.toggleQueue()
            }
            // ShowLyrics
            6 -> {
                val currentTrack = NowPlaying.currentTrack()
                showLyrics(activity, currentTrack, true)
            }
            // StartYoutubeLogin
            7 -> {
                startYoutubeLogin(activity)
            }
            // ToggleBottomSheet
            8 -> {
                val bottomSheetBehavior = activity.sheetBehavior
                bottomSheetBehavior?.let {
                    // Only two states switch: collapsed goes to expanded, and a sheet that
                    // isSheetExpanded accepts goes to collapsed. Other states, and a null
                    // behavior, are left as they are.
                    if (it.state == BottomSheetBehavior.STATE_COLLAPSED) {
                        it.setState(BottomSheetBehavior.STATE_EXPANDED)
                    } else if (PlaylistHelpers.isSheetExpanded(it)) {
                        it.setState(BottomSheetBehavior.STATE_COLLAPSED)
                    }
                }
            }
            9 -> {
                activity.exitPipMode()
            }
            // OpenFullscreen
            10 -> {
                // This branch only sets the flag and requests landscape orientation.
                activity.fullscreenMode = true
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            }
            // ShowTrackMenu
            11 -> {
                if (ActivityUtils.isAlive(activity)) {
                    val selectedTrack = NowPlaying.selectedTrack()
                    if (!selectedTrack.isEmpty()) {
                        // Each entry pairs a label with a fixed Long id. The id, not the position,
                        // names the action, so ids have gaps (2 is never used) and the shown order
                        // is the order of the adds.
                        val menuItemList = ArrayList<Pair<String, Long>>()
                        if (selectedTrack.isSearchResult()) {
                            menuItemList.add(
                                Pair(
                                    activity.getString(R.string.artist) + ": " + activity.getString(R.string.view_online), 0L
                                )
                            )
                        }
                        if (selectedTrack.isRadio() || selectedTrack.isCustom() || selectedTrack.isYoutube() || selectedTrack.isSearchResult()) {
                            menuItemList.add(Pair(activity.getString(R.string.add_to_playlist), 1L))
                        }
                        // && binds tighter than ||, so this reads as isDownloaded() ||
                        // (isUploaded() && !isSearchResult()). A downloaded search result still
                        // gets Share.
                        if (selectedTrack.isDownloaded() || selectedTrack.isUploaded() && !selectedTrack.isSearchResult()) {
                            menuItemList.add(Pair(activity.getString(R.string.share), 3L))
                        }
                        if (selectedTrack.hasNote()) {
                            menuItemList.add(
                                Pair(
                                    activity.getString(if (selectedTrack.note.isEmpty()) R.string.list_correct_song else R.string.edit_track_note),
                                    4L
                                )
                            )
                        }
                        menuItemList.add(
                            Pair(
                                activity.getString(R.string.one_next),
                                5L
                            )
                        )
                        menuItemList.add(
                            Pair(
                                activity.getString(R.string.search),
                                6L
                            )
                        )
                        if (selectedTrack.isSearchResult()) {
                            menuItemList.add(
                                Pair(
                                    activity.getString(R.string.share_search),
                                    7L
                                )
                            )
                        }
                        menuItemList.add(
                            Pair(
                                activity.getString(R.string.set_as_ringtone),
                                8L
                            )
                        )
                        menuItemList.add(
                            Pair(
                                activity.getString(R.string.start_compilation),
                                9L
                            )
                        )
                        // The quick-add entry, id 10, appears only when a last modified playlist
                        // name is set; its label is "add to" plus that name formatted by
                        // ScreenUtils.
                        if (!Options.lastModifiedPlaylistName.isBlank()) {
                            menuItemList.add(
                                Pair(
                                    "${
                                        activity.getText(
                                            R.string.add_to
                                        )
                                    } ${
                                        ScreenUtils.formatName(
                                            activity,
                                            Options.lastModifiedPlaylistName
                                        )
                                    }",
                                    10L
                                )
                            )
                        }
                        menuItemList.add(
                            Pair(
                                activity.getString(R.string.add_to_playlist_ellipsis),
                                11L
                            )
                        )
                        if (selectedTrack.hasLyrics()) {
                            menuItemList.add(Pair(activity.getString(R.string.lyrics), 12L))
                        }
                        // This entry and the add-to-queue entry below depend on the same check
                        // (whether the track is in the queue), so exactly one of them is ever shown.
                        if (app.playlist2.Playlist.current.tracks.contains(selectedTrack)) {
                            menuItemList.add(
                                Pair(
                                    activity.getString(R.string.remove_from_queue),
                                    13L
                                )
                            )
                        }
                        if (!selectedTrack.isDownloaded()) {
                            menuItemList.add(Pair(activity.getString(R.string.ratings), 14L))
                        }
                        menuItemList.add(Pair(activity.getString(R.string.go_to_album), 15L))
                        if (!app.playlist2.Playlist.current.tracks.contains(selectedTrack)) {
                            menuItemList.add(Pair(activity.getString(R.string.add_to_queue), 16L))
                        }
                        // The adapter takes the activity and the list built above.
                        val menuAdapter = TrackMenuAdapter().apply {
                            activity = this@MainActivityClickListener.activity
                            items = menuItemList
                        }
                        val builder = AlertDialog.Builder(activity, R.style.DialogStyle)
                        builder.setOnDismissListener(TrackMenuListener(activity, 0))
                        // -1 means no item starts checked. A tap is handled by TrackFetchCoroutine
                        // with the track captured when the menu was built, even if the selection
                        // changes later.
                        builder.setSingleChoiceItems(menuAdapter, -1, TrackFetchCoroutine(0, activity, selectedTrack))
                        val dialog = builder.create()
                        // Liveness is checked again right before anything is shown. The
                        // interstitial for placement "track_menu" is requested before the dialog
                        // is shown.
                        if (ActivityUtils.isAlive(activity)) {
                            InterstitialAds.showInterstitialAd(activity, "track_menu")
                            ToastHelper.showDialog(
                                BaseApplication.mainActivity,
                                dialog
                            )
                        }
                    }
                }
            }
            12 -> {
                ActivityUtils.openNavigation(activity)
            }
            // OpenPicker
            13 -> {
                // The speed picker opens in a new task and is kept out of the recent-apps list.
                activity.startActivity(
                    Intent(activity, PlaybackSpeedPicker::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                )
            }
            // ToggleShuffle
            14 -> {
                // The toast is picked from the value before the flip: shuffle false shows "shuffle
                // on", then becomes true. The button update and startShuffle both see the new
                // value.
                ToastHelper.showToastRes(activity, if (!Options.shuffle) R.string.shuffle_on else R.string.shuffle_off, 1)
                Options.shuffle = !Options.shuffle
                activity.updateShuffleButton()
                PlaylistShuffler.startShuffle(Options.shuffle, false)
            }
            // Paywall
            15 -> {
                ErrorReporter.showPaywall(
                    activity,
                    "button",
                    true,
                    true
                )
            }
            // TogglePlayer
            16 -> {
                activity.togglePlayer()
            }
            // RestoreService
            17 -> {
                activity.resumeService()
            }
            // ShowSearch
            18 -> {
                SuggestionProvider.showSuggestions(
                    activity,
                    RemoteSuggestionSource(),
                    MessageSender.tag
                )
            }
            // ToggleRepeat
            19 -> {
                // Repeat cycles 0 → 1 → 2 → 0: 0 is off, 1 repeats the queue ("repeat on"), 2 repeats one
                // track, as PlayerService.nextTrack plays them. For example, 2 becomes (2 + 1) % 3 = 0.
                Options.repeat = (Options.repeat + 1) % 3
                // Runs after the increment, so the toast names the new mode.
                ToastHelper.showToastRes(
                    activity,
                    if (Options.repeat == 0) R.string.repeat_off else if (Options.repeat == 1) R.string.repeat_on else R.string.repeat_one,
                    1
                )
                activity.updateRepeatButton()
            }
            // Dismiss
            20 -> {
                // The video view is handled first: with PiP enabled the PiP view is only made
                // INVISIBLE (4), otherwise video stops. The mini player then becomes GONE (8) and
                // gives up its space. If PiP is on and a queue exists, playback enters PiP, then
                // the bottom margin is recomputed.
                activity.bottomBarVisible = false
                if (NowPlaying.isVideoShowing) {
                    if (Options.pip) {
                        activity.pipView?.visibility = 4
                    } else {
                        NowPlaying.stopVideo(true)
                    }
                }
                activity.miniPlayer?.visibility = 8
                if (Options.pip && NowPlaying.hasQueue()) {
                    NowPlaying.enterPip()
                    activity.pipView?.visibility = 4
                }
                activity.updateBottomMargin()
            }
            21 -> {
                // In PiP this only leaves it. Otherwise a blank playlist name does nothing;
                // else the sheet collapses and the name is sent with code 504.
                if (activity.isInPip()) {
                    activity.exitPipIfNeeded()
                } else {
                    val currentPlaylistName = activity.getCurrentPlaylistName()
                    if (!currentPlaylistName.isBlank()) {
                        activity.collapseSheet()
                        MessageSender.send(currentPlaylistName, 504)
                    }
                }
            }
            // PlayTrack
            22 -> {
                val currentTrack = NowPlaying.currentTrack()
                // Playback of the current track starts on the Main dispatcher in the activity's
                // lifecycleScope, with null as the second argument.
                activity.lifecycleScope.launch(
                    Dispatchers.Main,
                    block = PlayTrackCoroutine(activity, null, currentTrack)
                )
            }
            23 -> {
                val lazyValue = GenreCatalog.lazyPlaylists
                // Suggestions come from a local source built on the playlists value;
                // SwitchTask(19) runs on the app handler 500 ms later.
                SuggestionProvider.showSuggestions(
                    activity,
                    LocalSuggestionSource(activity, lazyValue.value)
                )
                BaseApplication.handler.postDelayed(SwitchTask(19), 500L)
            }
            24 -> {
                // The current track is sent alone as a one-item list with code 30, then the sheet
                // collapses.
                val tracks = listOf(NowPlaying.currentTrack())
                MessageSender.sendTracks(tracks, false, null, false, 30)
                activity.collapseSheet()
            }
            25 -> {
                ToastHelper.toggleKeepScreenOn(activity, true)
            }
            26 -> {
                activity.handleBackPress()
            }
            27 -> {
                activity.drawerLayout?.closeDrawers()
            }
            else -> {
                // Unmatched actions build a dialog with two buttons, handled by
                // DialogActionListener 5 (negative) and 6 (positive), and a message, all from raw
                // resource ids. Any exception while building or showing it is logged instead of
                // being thrown.
                val context = activity
                try {
                    val builder = AlertDialog.Builder(context, ToastHelper.dialogTheme)
                    builder.setNegativeButton(context.getString(2131886238), DialogActionListener(5))
                    builder.setPositiveButton(context.getString(2131887206), DialogActionListener(6))
                    builder.setMessage(context.getString(2131887706))
                    val dialog: Dialog = builder.create()
                    dialog.show()
                } catch (e: Exception) {
                    ErrorReporter.logException(e)
                }
            }
        }
    }
}
