/*
 * Runs one of many small app actions on demand, chosen by the integer `kind` given at
 * construction, so a single Runnable type can be posted to handlers for every case. Most branches
 * read or change global state held in `BaseApplication`, `Playlist`, `Options`, `PushData` and
 * `PlayerService`, and many do nothing when the main activity is absent. The longest branches
 * start the first playback once player and UI are ready, and act on a stored push payload. Some
 * branches post further work: kind 23 posts kind 4, and kind 4 posts an `ActivityTask`.
 */
package app.task

import android.app.KeyguardManager
import android.app.NotificationManager
import androidx.lifecycle.lifecycleScope
import app.analytics.Analytics
import app.core2.ActivityTask
import app.core2.AppGlobals
import app.core2.AppSession
import app.core2.ErrorReporter
import app.playlist2.Playlist
import app.core2.SearchPlaylistsJob
import app.core2.SearchTracksJob
import app.core3.ActivityUtils
import app.core3.DeviceState
import app.core3.NetworkUtil
import app.core3.RemoteConfigKeys as RemoteConfig
import app.events.PlayerStateEvent
import app.events.PlaylistUpdatedEvent
import app.snackbar.Snackbars
import app.player.helpers.ServiceTask
import app.playlist.PlaylistIds
import app.playlist2.PlaylistOpener
import app.promo.PromoCode
import app.push.PushData
import app.rating.AppRating
import app.runner.DelayedAction
import app.screen.ScreenHelper
import app.source.PlaylistSource
import app.ui.DialogUtils
import app.ui.KeyguardUtils
import app.ui.ToastHelper
import billing.BillingManager
import com.applovin.impl.d7_2
import com.at.BaseApplication
import com.at.components.options.Options
import com.at.player.PlayerService
import com.inmobi.unifiedId.InMobiUnifiedIdService
import com.ironsource.xr
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import track.resolve.Track

class SwitchTask(val kind: Int) : Runnable {

	/**
	 * The `source` argument is ignored; only `kind` is kept.
	 */
	constructor(source: Any?, kind: Int) : this(kind)

	override fun run() {
		when (kind) {
			0 -> InMobiUnifiedIdService.a()
			1 -> {}
			2 -> PlaylistOpener.refresh()
			3 -> AppSession.refresh()
			4 -> {
				BaseApplication.mainActivity?.run {
					updatePlayerUi(false)
					// After the UI update, the follow-up `ActivityTask` is posted to the
					// activity's handler rather than run inline.
					mainHandler.post(ActivityTask(this, 9))
				}
			}

			5 -> {
				// A restored session on the current playlist means playback state already exists,
				// so the first auto-start is skipped.
				if (AppGlobals.hasSession && Playlist.current.isRestored()) {
					return
				}
				// With no saved playlist id, a start position of 0 or -1 and no saved offset, a
				// position is picked by `selectPosition(6, tracks)` instead of using the default.
				if (Options.playlistId == 0L) {
					if (Options.playlistPosition == 0 || Options.playlistPosition == -1) {
						if (Options.positionMs == 0L) {
							Options.playlistPosition =
								ActivityUtils.selectPosition(6, Playlist.current.tracks)
						}
					}
				}
				val trackQueue = Playlist.current.tracks
				val playlistPosition = Options.playlistPosition
				// Guards the index before `trackQueue[playlistPosition]`; an empty queue always
				// returns here.
				if (playlistPosition < 0 || playlistPosition >= trackQueue.size) {
					return
				}
				val track = trackQueue[playlistPosition] as Track
				// Auto-start needs both player and UI ready and runs at most once, because
				// `autoPlayDone` is set below before playback starts.
				if (BaseApplication.autoPlayDone || !BaseApplication.playerReady || !BaseApplication.uiReady) {
					return
				}
				// A track that needs the network is not started while offline, and `autoPlayDone`
				// stays false so a later run can retry.
				if (track.requiresNetwork() && !BaseApplication.isOnline) {
					return
				}
				BaseApplication.autoPlayDone = true
				// When resuming, any playback already running is stopped first, then the service
				// starts with 3; otherwise it starts with 4.
				if (BaseApplication.resumePlayback) {
					if (Playlist.isPlaying()) {
						PlayerService.instance?.stopPlayback()
					}
					Playlist.current = Playlist.current
					PlayerService.instance?.start(3)
				} else {
					Playlist.current = Playlist.current
					PlayerService.instance?.start(4)
				}
				BaseApplication.mainActivity?.run { refreshPlayerLayout() }
			}

			6 -> {
				// handle the action carried by a push notification
				if (PushData.payload != null) {
					BaseApplication.mainActivity?.let { activity ->
						if (ActivityUtils.isInForeground(activity)) {
							try {
								// Non-premium users see the paywall first; the push action below
								// still runs afterwards.
								if (!BillingManager.isPremium()) {
									ErrorReporter.openPaywall(activity, "push", false, false)
								}
								// A single `Ref` holds each key's value in turn, and it is also
								// passed to the delayed action. Keys are checked in a fixed order
								// and the first non-empty one wins; for example, a payload holding
								// both `open_url` and `playlist_id` only opens the URL.
								val playlistId = Ref.ObjectRef<Any?>()
								activity.collapseSheet()
								val atlId = PushData.payload?.optString("playlist_atl_id", "") ?: ""
								playlistId.element = atlId
								if (atlId.length > 0) {
									// The literal `main_for_country` is swapped for the id from
									// `PlaylistIds.mainForCountry()` before the delayed open reads
									// the `Ref`.
									if (playlistId.element == "main_for_country") {
										playlistId.element = PlaylistIds.mainForCountry()
									}
									BaseApplication.handler.postDelayed(DelayedAction(7, playlistId, activity), 1_000L)
									return
								}
								val openUrl = PushData.payload?.optString("open_url", "") ?: ""
								playlistId.element = openUrl
								if (openUrl.length > 0) {
									ActivityUtils.openUrl(activity, playlistId.element as String)
									return
								}
								val promoCode = PushData.payload?.optString("open_promo_code", "") ?: ""
								playlistId.element = promoCode
								if (promoCode.length > 0) {
									PromoCode.open(activity)
									return
								}
								val musicGenerator = PushData.payload?.optString("open_musgen", "") ?: ""
								playlistId.element = musicGenerator
								if (musicGenerator.length > 0) {
									Analytics.openMusicGenerator(activity)
									return
								}
								val radioTop = PushData.payload?.optString("playlist_radio_top", "") ?: ""
								playlistId.element = radioTop
								if (radioTop.length > 0) {
									val url = RemoteConfig.radioTopUrl()
									val name = RemoteConfig.radioTopName.value as String
									PlaylistOpener.openPlaylist(
										PlaylistSource.fromUrl(url),
										name,
										432_000_000L,
										true,
										"",
										true
									)
									return
								}
								val pushPlaylistId = PushData.payload?.optString("playlist_id", "") ?: ""
								playlistId.element = pushPlaylistId
								if (pushPlaylistId.length > 0) {
									// The featured id opens by id with a title taken from
									// resources; any other non-blank id first cancels notification
									// 10, then opens as a remote playlist.
									if (playlistId.element == PlaylistIds.featuredId()) {
										val title = activity.getString(2131887538)
										PlaylistOpener.openPlaylistById(
											playlistId.element as String,
											title,
											0L,
											true,
											"",
											32
										)
									} else {
										val id = playlistId.element as String
										if (id.isNotBlank()) {
											(activity.getSystemService("notification") as NotificationManager?)?.cancel(
												10
											)
											PlaylistOpener.openRemotePlaylist(
												0L,
												124,
												true,
												id,
												null
											)
										}
									}
									return
								}
								// The keyword string has no empty default, so it may be null. It
								// is passed to both search jobs as an extra query.
								val query = PushData.payload?.optString("search_keywords_en", "")
								val searchTracks = PushData.payload?.optString("search_tracks", "") ?: ""
								playlistId.element = searchTracks
								if (searchTracks.length > 0) {
									val tracksQuery = playlistId.element as String
									activity.lifecycleScope.launch(
										Dispatchers.IO,
										block = SearchTracksJob(activity, tracksQuery, query, null)
									)
									return
								}
								val searchPlaylists = PushData.payload?.optString("search_playlists", "") ?: ""
								playlistId.element = searchPlaylists
								if (searchPlaylists.length > 0) {
									val playlistsQuery = playlistId.element as String
									activity.lifecycleScope.launch(
										Dispatchers.IO,
										block = SearchPlaylistsJob(activity, playlistsQuery, query, null)
									)
								}
							} finally {
								// Because this is a `finally`, the payload is cleared on every
								// early `return` and on exceptions, so each push action runs at
								// most once.
								PushData.payload = null
							}
						}
					}
				}
			}

			7 -> Snackbars.showBar(2131887196)
			8 -> AppRating.request()
			9 -> {
				// Resets the position to 0 and stores a payload that a later kind 6 run will
				// handle as the main-for-country playlist.
				Options.playlistPosition = 0
				PushData.setPayload(
					"playlist_atl_id",
					"main_for_country",
					"",
					""
				)
			}

			10 -> NetworkUtil.release(false)
			11 -> ToastHelper.showToast(AppGlobals.appContext, 2131887171, 1)
			12 -> DialogUtils.isShowing = false
			13 -> {
				BaseApplication.mainActivity?.takeIf { it.fullscreenMode }?.requestPortrait(false)
			}

			14 -> NetworkUtil.release(false)
			15 -> d7_2.c()
			16 -> {}
			17 -> xr.g()
			18 -> com.vungle.ads.e_2.b()
			19 -> BaseApplication.mainActivity?.collapseSheet()
			20 -> {}
			21 -> dismissKeyguard()
			22 -> showPlayer()
			23 -> {
				if (AppGlobals.appContext != null) {
					Playlist.minimized = false
					ActivityUtils.postEvent(PlayerStateEvent())
					// The UI refresh is posted as kind 4 instead of being called directly, so it
					// runs after the state event is posted.
					BaseApplication.handler.post(SwitchTask(4))
				}
			}

			24 -> {
				val activity = BaseApplication.mainActivity
				if (activity != null && ActivityUtils.isInForeground(activity)) {
					activity.bottomSheetBehavior?.state = 3
				}
			}

			25 -> {
				if (AppGlobals.appContext != null) {
					// Unlike `showPlayer`, this sets both `expanded` and `minimized` to true and
					// refreshes the player UI in its minimized form.
					Playlist.expanded = true
					Playlist.minimized = true
					ActivityUtils.postEvent(PlayerStateEvent())
					ActivityUtils.postEvent(PlaylistUpdatedEvent())
					BaseApplication.mainActivity?.run {
						updatePlayerUi(true)
						ScreenHelper.update(this)
					}
				}
			}

			26 -> {
				if (ActivityUtils.isInForeground(BaseApplication.mainActivity)) {
					BaseApplication.mainActivity?.run { updatePipPosition(false) }
				}
			}

			27 -> {}
			28 -> PlayerService.pendingTask?.execute()
			else -> {}
		}
	}

	/**
	 * Asks for keyguard dismissal only when the screen is locked and the keyguard service is
	 * available; otherwise it does nothing.
	 */
	private fun dismissKeyguard() {
		val activity = BaseApplication.mainActivity ?: return
		if (DeviceState.isScreenLocked()) {
			val keyguardManager = activity.getSystemService("keyguard") as KeyguardManager?
			if (keyguardManager != null) {
				KeyguardUtils.requestDismiss(keyguardManager, activity)
			}
		}
	}

	private fun showPlayer() {
		BaseApplication.mainActivity?.run {
			Playlist.expanded = true
			Playlist.minimized = false
			setPlayIcon(2131231389)
			// The layout, adapter and service task are set up only on the first call, guarded by
			// `playerShown`.
			if (!BaseApplication.playerShown) {
				BaseApplication.playerShown = true
				showMainLayout()
				setPlaylistAdapter(Playlist.current)
				PlayerService.instance?.let { service ->
					PlayerService.mainHandler.post(ServiceTask(service, 7))
				}
			}
		}
	}
}
