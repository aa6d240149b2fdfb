package com.at

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.doOnNextLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.core2.BackPressCallback
import app.core2.MainActivityCallbacks
import app.core2.authTokenCoroutine
import app.tabs.TabPage
import app.tabs.TabsAdapter
import app.tabs.TabsManager
import app.util.openMusicGenerator
import app.util.openPlaylistGenerator
import app.ui.BaseActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The main screen: the five tabs, the player bottom sheet with the artwork pager and the queue,
 * and the drawer.
 */
class MainActivity : BaseActivity() {
    @JvmField var drawerLayout: DrawerLayout? = null
    @JvmField var viewPager: ViewPager2? = null
    @JvmField var playlistPager: ViewPager2? = null
    @JvmField var sheetBehavior: BottomSheetBehavior<View>? = null
    @JvmField var playerContainer: View? = null
    @JvmField var miniPlayer: View? = null
    @JvmField var fullPlayer: View? = null
    @JvmField var queueLayout: View? = null
    @JvmField var adLayout: View? = null
    @JvmField var seekBar: SeekBar? = null

    /** The accent colour taken from the current artwork. */
    @JvmField var accentColor = 0

    /** The interstitial manager. */
    @JvmField val adCommon = ads.PlaybackState()

    /** The Google account chosen for the YouTube import, or null before one is picked. */
    @JvmField var accountEmail: String? = null

    /** The access token for the account's YouTube data ("" when there is none). */
    @JvmField var token = ""

    /** A clear of the stored token is under way. */
    @JvmField var clearingToken = false

    /** The account's YouTube playlists, as last read. */
    @JvmField var accountPlaylists = ArrayList<app.playlist2.Playlist>()

    /** The token the account's playlists are read and cached with. */
    val accountName: String
        get() = token

    /** The token was refused: it is dropped, with the playlists cached for it. */
    fun clearGoogleToken() {
        clearingToken = true
        BaseApplication.cacheStore.remove(token)
        token = ""
        clearingToken = false
    }

    /** The playlists tab shows the stored playlists again (after an import wrote new ones), and an open playlist's page its tracks. */
    fun resetPlaylistPage() {
        for (f in supportFragmentManager.fragments) {
            if (f is app.playlist.reorder.PlaylistFragment && f.view != null) f.reload()
            if (f is com.at.tracklist.MainFragment && f.view != null && !f.queueMode) f.reload()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A screen made again (a theme, a system change) builds its tab pages, with new container ids, and
        // its queue panel anew: the old screen's fragments, their back stack and its dialogs, which are made
        // with their content, are not brought back.
        super.onCreate(null)
        BaseApplication.mainActivity = this
        setContentView(R.layout.activity_main)
        showThemeBackground()
        drawerLayout = findViewById(R.id.drawerLayout)
        viewPager = findViewById(R.id.viewPager)
        playlistPager = findViewById(R.id.playlistPager)
        playerContainer = findViewById(R.id.playerContainer)
        miniPlayer = findViewById(R.id.miniPlayer)
        fullPlayer = findViewById(R.id.fullPlayer)
        queueLayout = findViewById(R.id.queueLayout)
        // The lyrics and queue panels show as they were left (Options.lyrics, Options.queue); the lyrics come with the queue (preparePlayback).
        refreshLyrics()
        refreshQueue()
        adLayout = findViewById(R.id.adLayout)
        seekBar = findViewById(R.id.seekBar)
        sheetBehavior = BottomSheetBehavior.from(playerContainer!!)
        // Made again in full screen (a theme picked there), the screen keeps its landscape request: it is still in full screen.
        if (requestedOrientation == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) fullscreenMode = true
        seekBar?.setOnSeekBarChangeListener(app.core2.SeekBarListener(this, 0))
        playPauseImage = findViewById(R.id.playPauseImage)
        playPauseLoading = findViewById(R.id.playPauseLoading)
        // The player's buttons: the mini player opens or closes the sheet (8), the play button
        // starts the current track (2).
        miniPlayer?.setOnClickListener(app.core2.MainActivityClickListener(this, 8))
        playPauseImage?.setOnClickListener(app.core2.MainActivityClickListener(this, 2))
        // The sheet's other buttons: next (17), the track menu (11), shuffle (14), repeat (19),
        // queue (5), lyrics (6), favourite (1), download (0), speed (13), full screen (10),
        // settings (3), the stop dialog (any other kind), and the mini player's close (20); hide
        // the player (4), the playing playlist (21), the track on its own (24).
        for ((id, kind) in listOf(R.id.playerNext to 17, R.id.playerMore to 11, R.id.playerShuffle to 14, R.id.playerRepeat to 19,
            R.id.playerQueue to 5, R.id.playerLyrics to 6, R.id.playerFavorite to 1, R.id.playerDownload to 0, R.id.playerSpeed to 13,
            R.id.playerFullscreen to 10, R.id.playerSettings to 3, R.id.playerStop to -1, R.id.miniClose to 20,
            R.id.playerCollapse to 4, R.id.playerPlaylist to 21, R.id.playerOpenTrack to 24)
        ) findViewById<View>(id).setOnClickListener(app.core2.MainActivityClickListener(this, kind))
        findViewById<View>(R.id.playerSleep).setOnClickListener { app.core2.MainActionDispatcher(this, 22)() }
        // The action bar's navigation icon opens the drawer (MainActivityClickListener 12, MainMenus).
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Drawn in the bar's own colours, so that it shows on the bar in either theme.
        supportActionBar?.run { setHomeAsUpIndicator(androidx.appcompat.graphics.drawable.DrawerArrowDrawable(themedContext)) }
        // The Cast button and the Cast context (CastHelper); the equalizer screen's button.
        app.core2.CastHelper.setupCastButton(this, findViewById(R.id.castButton))
        app.core2.CastHelper.start(this)
        findViewById<View>(R.id.equalizerButton).setOnClickListener {
            startActivity(android.content.Intent(this, com.at.components.equalizer.EqActivity::class.java))
        }
        findViewById<com.google.android.material.navigation.NavigationView>(R.id.navView)
            .setNavigationItemSelectedListener { MainMenus.onItem(this, it.itemId) }

        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        val adapter = TabsAdapter()
        TabsManager.tabLayout = tabLayout
        TabsManager.adapter = adapter
        viewPager!!.adapter = adapter
        // Every tab's page stays in the window: the tabs share one back stack, and Back may close a page opened on another tab.
        viewPager!!.offscreenPageLimit = adapter.itemCount - 1
        val listener = MainActivityCallbacks(this)
        TabLayoutMediator(tabLayout, viewPager!!, listener).attach()
        // After the mediator's own callback, so the selected tab is the new page's.
        viewPager!!.registerOnPageChangeCallback(app.core2.MainTabListener(this, 1))
        playlistPager?.registerOnPageChangeCallback(app.core2.MainTabListener(this, 0))
        sheetBehavior?.addBottomSheetCallback(app.core2.SheetCallback(this))
        ViewCompat.setOnApplyWindowInsetsListener(playerContainer!!, listener)

        onBackPressedDispatcher.addCallback(this, BackPressCallback(this, 0))

        // The start-up: the first setup, then the auto-play; the play queue's panel is built from
        // the stored queue off the main thread.
        lifecycleScope.launch { app.core2.StartupLaunchCoroutine(this@MainActivity, this@MainActivity).run(this) }
        lifecycleScope.launch(Dispatchers.IO) { app.core2.QueueSetupCoroutine(this@MainActivity).run() }

        // AdMob starts; once it has, the first interstitial loads. The ads start too (ActivityTask
        // 0: an interstitial, then the banner). Premium users get no ads.
        if (!billing.BillingManager.isPremium()) {
            app.core2.AdMobInitCoroutine(this).run()
            mainHandler.post(app.core2.ActivityTask(this, 0))
        }
        // Opened again from Recents after the process ended, the task's first intent comes back: it was handled then.
        if (savedInstanceState == null && intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY == 0) handleIncomingIntent(intent)
        app.core2.ActivityTask(this, 3).run()
        events.start()
    }

    /** The main screen's EventBus subscribers. */
    private val events = com.at.tracklist.MainScreenEvents(this)

    /** The start-up's runner job (StartupLaunchCoroutine); it ends with the screen. */
    @JvmField var scopeJob: Job? = null

    /** The play queue's panel in [queueLayout], once built (FragmentQueueCoroutine). */
    @JvmField var reactionFragmentRef: WeakReference<com.at.tracklist.MainFragment>? = null

    /** The main thread's handler; [handler] and [uiHandler] are the same. */
    @JvmField val mainHandler: android.os.Handler = BaseApplication.handler
    @JvmField val handler: android.os.Handler = BaseApplication.handler
    @JvmField val uiHandler: android.os.Handler = BaseApplication.handler

    /** The view that shows the playing video, while the player has lent it to this screen. */
    @JvmField var pipView: View? = null

    /** A new play-queue panel: the queue's track list. */
    fun createSearchFragment(): com.at.tracklist.MainFragment {
        val fragment = com.at.tracklist.MainFragment()
        fragment.queueMode = true
        return fragment
    }

    /** The artwork pager shows [playlist]'s tracks, at the playing one. */
    fun setPlaylistAdapter(playlist: app.playlist2.Playlist) {
        val pager = playlistPager ?: return
        pager.adapter = app.core2.TrackListAdapter(this, playlist)
        val position = com.at.components.options.Options.playlistPosition
        if (position in 0 until playlist.tracks.size) pager.setCurrentItem(position, false)
    }

    /** Opens the player sheet. */
    fun expandBottomSheet() {
        sheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /** Closes the player sheet to the mini player. */
    fun collapseSheet() {
        sheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    /** The open player makes way for what is opened, unless it is full screen or in picture-in-picture. */
    fun collapseOpenPlayer() {
        if (app.core2.UiState.isSheetCollapsible() && isSheetExpanded()) collapseSheet()
    }

    /** The player's window while it is shown in picture-in-picture. */
    @JvmField var pipLayout: android.widget.FrameLayout? = null

    /** The picture-in-picture shape: 16:9. */
    val pipParams: android.app.PictureInPictureParams?
        get() = if (android.os.Build.VERSION.SDK_INT >= 26)
            android.app.PictureInPictureParams.Builder().setAspectRatio(android.util.Rational(16, 9)).build() else null

    /**
     * Whether the screen is resumed; set false while the player button starts playback (set back
     * when the start failed), so that taps meanwhile do nothing.
     */
    var resumed: Boolean
        get() = !startPending && lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)
        set(value) { startPending = !value }
    private var startPending = false

    /** Back from the background: a pending play resumes, the ad counters restart (MainActionDispatcher 3). */
    override fun onRestart() {
        super.onRestart()
        app.core2.MainActionDispatcher(this, 3)()
        // The home page shown again follows what was played meanwhile (from the car, say).
        (getSelectedPage()?.state() as? app.home.HomeFragment)?.refresh()
        // The local tab shown again lists what its folder holds now, or its folders once storage was allowed in the settings.
        if (app.tabs.TabsManager.selectedTabId() == R.string.local_music) app.core3.PermissionHelper.requestStoragePermission(this, app.core2.MainActionDispatcher(this, 5), 0)
    }

    /**
     * Turned: the video's window, which the service moved as over other apps, goes back over the open player's artwork once
     * laid out (after the layout pass, as it may move a view); not in picture-in-picture, whose window the video fills.
     */
    override fun onConfigurationChanged(newConfig: android.content.res.Configuration) {
        super.onConfigurationChanged(newConfig)
        fullPlayer?.doOnNextLayout { it.post { if (isPlayerOpen() && !isInPip()) updatePipPosition(true) } }
    }

    override fun onResume() {
        super.onResume()
        // Back on screen: the player button may start playback again, and the bubble goes.
        startPending = false
        // A push tapped while the screen was paused (picture-in-picture, the lock screen) waited for it to be in front.
        if (app.push.PushData.payload != null) BaseApplication.handler.post(app.task.SwitchTask(6))
        if (app.core2.NowPlaying.floatingShown) bubble.FloatingBubble.instance.value.hide()
        // The floating window, dragged elsewhere meanwhile, goes back over the open player's artwork.
        if (isPlayerOpen()) updatePipPosition(true)
    }

    /** The app's own screens open without the leave hint, so that no bubble or picture-in-picture covers them. */
    @Deprecated("Deprecated in Java")
    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        if (intent.component?.packageName == packageName) intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
        @Suppress("DEPRECATION")
        super.startActivityForResult(intent, requestCode, options)
    }

    /**
     * Leaving the app: with picture-in-picture on, a playing video goes on in it (the player's
     * window is lent to this screen); else a playing track goes on in the floating bubble, where
     * overlays are allowed.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        val service = com.at.player.PlayerService.instance ?: return
        if (com.at.components.options.Options.pip && service.playing && com.at.player.PlayerService.currentTrack().showsOverlay()) {
            // Lent only when the system takes it in (the user may have turned it off for the app).
            if (enterPip(pipParams)) {
                pipLayout = com.at.player.PlayerService.windowLayout
                app.core2.ActivityTask(this, service).run()
            }
        } else if (service.playing && android.provider.Settings.canDrawOverlays(this)) {
            service.showBubble()
        }
    }

    /** Whether the player sheet is open and shown (Stop hides it open). */
    fun isPlayerOpen(): Boolean = isSheetExpanded() && playerContainer?.visibility == View.VISIBLE

    /** Moves into picture-in-picture with [params]; whether the system took the screen in. */
    fun enterPip(params: android.app.PictureInPictureParams?): Boolean {
        if (android.os.Build.VERSION.SDK_INT >= 26 && params != null) {
            try {
                return enterPictureInPictureMode(params)
            } catch (e: IllegalStateException) {
                app.core2.ErrorReporter.report(e)
            }
        }
        return false
    }

    /** In picture-in-picture the player and a playing video fill the window (SwitchTask 25); back out, the sheet closes and the mini player returns (23). */
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: android.content.res.Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        inPip = isInPictureInPictureMode
        // The video lent to this screen fills the window; back out, it is handed back, so it squeezes no artwork in the player.
        pipView?.let { video ->
            (video.parent as? android.view.ViewGroup)?.removeView(video)
            if (isInPictureInPictureMode) addContentView(video.apply { visibility = View.VISIBLE }, android.view.ViewGroup.LayoutParams(-1, -1)) else pipView = null
        }
        if (!isInPictureInPictureMode) collapseSheet()
        handler.post(app.task.SwitchTask(if (isInPictureInPictureMode) 25 else 23))
    }

    /** The playback service ended: the window it lent to picture-in-picture is gone. */
    fun onServiceDestroyed() {
        pipLayout = null
    }

    override fun onDestroy() {
        events.stop()
        // The banners sit in this screen's frame: the next main screen builds its own (AdHelper.initAds).
        ads.InterstitialAds.bannerAdView?.destroy()
        ads.InterstitialAds.bannerAdView = null
        ads.InterstitialAds.appLovinAdView?.destroy()
        ads.InterstitialAds.appLovinAdView = null
        if (BaseApplication.mainActivity === this) BaseApplication.mainActivity = null
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        // 25108: Apple Music sign-in (AppleMusicAuthLauncher).
        if (requestCode == 25108) com.at.apple.AppleMusicAuthActivity.onSignInResult(this, resultCode, data)
        // The recognised song ("artist - title") is searched (MainActionHandler 1).
        if (requestCode == RECOGNITION_REQUEST && resultCode == RESULT_OK) {
            data?.getStringExtra(com.at.recognition.RECOGNITION_RESULT)?.let { app.ui.dialogs.MainActionHandler(this, 1).invoke(it) }
        }
        // 25007: the account's consent screen (AuthTokenCoroutine); once given, the token is asked for again.
        if (requestCode == 25007 && resultCode == RESULT_OK) updateAuthAccount()
        if ((requestCode == ACCOUNT_PICK_REQUEST || requestCode == app.player.helpers.YoutubeLoginDialogFactory.REQUEST_ACCOUNT) && resultCode == RESULT_OK) {
            accountEmail = data?.getStringExtra(android.accounts.AccountManager.KEY_ACCOUNT_NAME) ?: return
            updateAuthAccount()
        }
    }

    override fun onCreateOptionsMenu(menu: android.view.Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    /** The options menu follows the account: signing out is offered while a token is held. */
    override fun onPrepareOptionsMenu(menu: android.view.Menu): Boolean {
        menu.findItem(R.id.menu_sign_out)?.isVisible = token.isNotBlank()
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean =
        MainMenus.onItem(this, item.itemId) || super.onOptionsItemSelected(item)

    fun isSheetExpanded(): Boolean = sheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED

    /** The changelog: the app's store page, whose "what's new" lists the changes. */
    fun showChangeLog() = app.core3.ActivityUtils.openAppInStore(this, packageName)

    /** Asks for file access; once given, the waiting shared file ([app.importer.ImportHelper.pendingUri]) is taken in. */
    fun requestFileAccess() {
        app.core3.PermissionHelper.requestStoragePermission(this, {
            lifecycleScope.launch(kotlinx.coroutines.Dispatchers.IO, block = app.importer.UriImportJob(this, null))
        }, 2)
    }

    /** Back: closes the drawer (over all else), the search screen, leaves full screen (ActivityTask 16), then collapses the player sheet, then goes up a folder on a folders page (the Local tab, Dropbox), then closes an opened page (a playlist, Dropbox), then leaves the app, playing on in the overlay or picture-in-picture (ActivityTask 14). */
    fun handleBackPress() {
        val drawer = drawerLayout
        val search = findViewById<View>(R.id.search_screen)
        when {
            drawer != null && drawer.isDrawerOpen(GravityCompat.START) -> drawer.closeDrawer(GravityCompat.START, false)
            search?.visibility == View.VISIBLE -> app.search.SearchButtonListener.close(this)
            fullscreenMode -> app.core2.ActivityTask(this, 16).run()
            isPlayerOpen() -> sheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            app.browser.FolderBrowser.goUp(getSelectedPage()?.state()) -> Unit
            supportFragmentManager.backStackEntryCount > 0 -> {
                val closed = supportFragmentManager.getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 1).name
                supportFragmentManager.popBackStackImmediate()
                // Each page shows the fragment that the closed page covered; the closed page's tab, left empty, builds its own page again.
                TabsManager.adapter?.let { tabs -> (0 until tabs.itemCount).map(tabs::pageAt) }?.forEach { page ->
                    val shown = supportFragmentManager.findFragmentById(page.containerId)
                    if (shown != null || closed == page.entryName) page.fragment = shown
                }
            }
            else -> {
                if (playerService?.playing == true) app.core2.ActivityTask(this, 14).run()
                moveTaskToBack(true)
            }
        }
    }

    /** Tints the player sheet's controls with [accentColor]. */
    fun updateAccentColors() {
        seekBar?.progressTintList = android.content.res.ColorStateList.valueOf(accentColor)
        seekBar?.thumbTintList = android.content.res.ColorStateList.valueOf(accentColor)
    }

    /** Keeps the collapsed player above the system bars' bottom inset. */
    fun updateBottomMargin() {
        val behavior = sheetBehavior ?: return
        // The mini player's close (MainActivityClickListener 20) takes the bar away until a queue is loaded.
        behavior.peekHeight = if (!bottomBarVisible) 0 else resources.getDimensionPixelSize(R.dimen.mini_player_height) + app.core3.ViewUtils.lastBottomInset
    }

    /** After the queue's order changed: the track lists showing [playlist] (or the queue) and the pager show the new order. */
    fun refreshPlaylist(playlist: app.playlist2.Playlist) {
        refreshTrackLists(playlist)
        // The pager's adapter keeps a copy of the list it was given, so it is given the new one.
        setPlaylistAdapter(playlist)
        // Its device tracks get their album's art (QueueRefreshLambda), which the pager then shows.
        lifecycleScope.launch { app.core2.QueueRefreshLambda(this@MainActivity, playlist).run(); playlistPager?.adapter?.notifyDataSetChanged() }
    }

    /** The track lists showing [playlist] (or the queue) show its tracks again. */
    fun refreshTrackLists(playlist: app.playlist2.Playlist) {
        for (f in supportFragmentManager.fragments) {
            // A list shows the queue only when it is the queue: a stored playlist's page keeps its own order.
            if (f is com.at.tracklist.MainFragment && f.view != null && (f.queueMode || f.adapter.playlist === playlist)) {
                f.adapter.rebuildItems(playlist)
                f.adapter.notifyDataSetChanged()
            }
        }
    }

    /** After [track] was saved to, or taken out of, playlist [playlistName]: the open playlist screens show the change. */
    fun addGenreTrack(playlistName: String, track: track.resolve.Track) {
        // Favorites is found by its id as well, since it may have been renamed.
        val favorites = playlistName == getString(R.string.favorites)
        runOnUiThread {
            for (f in supportFragmentManager.fragments) {
                if (f is app.playlist.reorder.PlaylistFragment && f.view != null) f.reload()
                if (f is com.at.tracklist.MainFragment && f.view != null && (f.adapter.playlist.name == playlistName ||
                        favorites && f.adapter.playlist.id == app.playlist.PlaylistDao.FAVORITES_ID)) f.reload()
            }
            // The player's heart shows a favourite added or taken out by another route (the car's heart, Add to playlist).
            refreshPlayerState(this)
        }
    }

    /**
     * Asks on [activity] for the permission to draw over other apps: the positive button opens
     * the system's page for it, cancelling runs [onCancel].
     */
    fun showOverlayPermissionDialog(activity: Activity, titleRes: Int, onCancel: () -> Any?) {
        AlertDialog.Builder(activity)
            .setTitle(titleRes)
            .setMessage(R.string.overlay_permission_explanation)
            .setPositiveButton(R.string.open_settings) { _, _ -> app.ui.dialogs.ActionRunnable(3, this, this)() }
            .setNegativeButton(android.R.string.cancel, app.ui.dialogs.DialogActionListener(2))
            .setOnCancelListener { onCancel() }
            .show()
    }

    /** The lyrics screen while it is open; it registers and clears itself. */
    @JvmField var lyricsActivity: com.at.lyrics.LyricsActivity? = null

    /** Whether a panel (the drawer) covers the screen. */
    fun hasOpenPanel(): Boolean = drawerLayout?.isDrawerOpen(GravityCompat.START) == true

    /** Closes the open panel (the drawer). */
    fun closePanel() {
        drawerLayout?.closeDrawer(GravityCompat.START, false)
    }

    /** Shows the player's queue as Options.queue says. */
    fun refreshQueue() {
        queueLayout?.visibility = if (com.at.components.options.Options.queue) View.VISIBLE else View.GONE
    }

    /** Shows the player's lyrics as Options.lyrics says. */
    fun refreshLyrics() {
        // A track without lyrics leaves no empty panel.
        val shown = com.at.components.options.Options.lyrics && findViewById<android.widget.TextView>(R.id.lyricsText)?.text?.isNotEmpty() == true
        findViewById<View>(R.id.lyricsLayout)?.visibility = if (shown) View.VISIBLE else View.GONE
    }

    /** Puts [text] in the player's lyrics view, from its start; with lyrics on, the player opens to show it. */
    fun displayLyrics(text: String) {
        findViewById<android.widget.TextView>(R.id.lyricsText)?.text = text
        findViewById<View>(R.id.lyricsLayout)?.scrollTo(0, 0)
        refreshLyrics()
        if (com.at.components.options.Options.lyrics) sheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /** Whether the screen is shown in picture-in-picture. */
    fun isInPip(): Boolean = android.os.Build.VERSION.SDK_INT >= 24 && isInPictureInPictureMode

    /** Leaves picture-in-picture: the screen is brought back to the front in full. */
    fun exitPip() {
        startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
    }


    /** The overlay the service draws over other apps while the main screen is away. */
    @JvmField var overlayLayout: View? = null

    /** The service's floating window holder inside the player (picture-in-picture container). */
    @JvmField var pipContainer: android.view.ViewGroup? = null

    /** The sheet's last open state: 1 open (offset above 0.2), 0 closed. */
    @JvmField var slideOffset = 0f

    /**
     * Whether the player shows full screen (landscape video). The artwork pager takes no swipes there, as its page
     * changes play nothing (MainTabListener); back from it, it takes them while the player is open.
     */
    var fullscreenMode = false
        set(value) {
            field = value
            playlistPager?.let { app.core3.ViewUtils.setLocked(it, value || !isSheetExpanded()) }
        }

    /** Whether the screen is in picture-in-picture. */
    @JvmField var inPip = false

    /** Whether the artwork pager was just filled, so its first page change is not a skip. */
    @JvmField var wasLoaded = false

    /** The horizontal padding of the artwork pager's pages, in pixels. */
    @JvmField var sidePadding = 0

    /** How many tab changes were seen (the notification permission's rationale counter). */
    @JvmField var rationaleCount = 0

    /** A playlist link waiting to be imported (from a shared link). */
    @JvmField var playlistImportUrl: String? = null

    /** The bound playback service, null until it is bound. */
    val playerService: com.at.player.PlayerService?
        get() = com.at.player.PlayerService.instance

    /** The player sheet's behaviour (the same as [sheetBehavior]). */
    val bottomSheetBehavior: BottomSheetBehavior<View>?
        get() = sheetBehavior

    /** Moves the floating video view [pipView] into [container]. */
    fun moveToContainer(container: View?) {
        val view = pipView ?: return
        val target = container as? android.view.ViewGroup ?: return
        if (view.parent === target) return
        (view.parent as? android.view.ViewGroup)?.removeView(view)
        target.addView(view)
    }

    /** Starts and binds the playback service. */
    fun initPlaybackService() {
        app.core2.MainActionDispatcher(this, 9)()
        app.player.helpers.ServiceHelper.bindService(applicationContext)
    }

    /** Starts the playback service. */
    fun playbackService() {
        try {
            startService(Intent(this, com.at.player.PlayerService::class.java))
        } catch (e: IllegalStateException) {
            app.core2.ErrorReporter.report(e)
        }
    }

    /** The player's controls follow the service's state, and the sheet's as SheetCallback tracks it while it settles. */
    fun syncPlaybackState() {
        // A sheet brought back open (a screen made again) reports no slide.
        if (isSheetExpanded()) slideOffset = 1f
        updatePlayerUi(slideOffset == 1f)
    }

    /** Asks for the microphone (song recognition). */
    fun requestRecordAudio() = checkPermission(25106)

    /** Closes the sheet so the video plays on in picture-in-picture. */
    fun collapseToPip() {
        collapseSheet()
        // The player lends its video to this screen, as on leaving the app.
        if (enterPip(pipParams) && com.at.player.PlayerService.currentTrack().showsOverlay()) app.core2.ActivityTask(this, 2).run()
    }

    /** Places the floating video over the current artwork page ([inPlayer]; the floating window too, with picture-in-picture off) or back in the player. */
    fun updatePipPosition(inPlayer: Boolean) {
        if (!inPlayer) return app.core2.ActivityTask(this, 20).run()
        moveToContainer(fullPlayer)
        if (!com.at.components.options.Options.pip) app.core2.PlayerController.applyOffset(computePipBounds(false), 1f, false)
    }

    /**
     * The artwork pager's page controls would be shown while [enabled]; its pages have none of their own. Its swipes stay on,
     * also under a video's window, which hands its swipes on to it (PlayerSwipeListener); the closed sheet and full screen lock it.
     */
    @Suppress("UNUSED_PARAMETER")
    fun updatePageControls(enabled: Boolean) {}

    /** Signed in: the account's page is shown ([show]). */
    fun checkLoginAndShow(show: Boolean) {
        if (show && accountEmail != null) resetPlaylistPage()
    }

    /** A custom theme (10, 11) shows its picture, kept by the themes screen, behind the screen. */
    fun showThemeBackground() {
        val picture = java.io.File(filesDir, "${com.at.components.options.Options.customTheme.hashCode()}.jpg")
        if (com.at.components.options.Options.theme in 10..11 && picture.exists()) android.graphics.drawable.Drawable.createFromPath(picture.path)?.let(window::setBackgroundDrawable)
    }

    /** The player's layout is laid out again after the sheet moved. */
    fun refreshPlayerLayout() {
        playerContainer?.requestLayout()
    }

    /** Leaves picture-in-picture. */
    fun exitPipMode() {
        if (isInPip()) exitPip()
    }

    /** Leaves picture-in-picture when the screen is in it. */
    fun exitPipIfNeeded() {
        if (isInPip()) exitPip()
    }

    /** Full screen off: back to portrait ([force] also when not in full screen). */
    fun requestPortrait(force: Boolean) {
        if (force || fullscreenMode) {
            fullscreenMode = false
            requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /** The floating window is shown only while the sheet is closed. */
    fun updatePipVisibility() {
        pipContainer?.visibility = if (isSheetExpanded()) View.INVISIBLE else View.VISIBLE
    }

    /** The sheet moved to [offset]: the full player fades in below the mini player. */
    fun onSlide(offset: Float) {
        fullPlayer?.alpha = offset
    }

    /**
     * The player's controls: the mini player (its play button, and a download's progress in its place),
     * with the full player below it when [expanded]; a tap on it opens or closes the sheet.
     */
    fun updatePlayerUi(expanded: Boolean) {
        miniPlayer?.visibility = View.VISIBLE
        // Its Close takes the closed bar away; the open player closes with the sheet.
        findViewById<View>(R.id.miniClose)?.visibility = if (expanded) View.GONE else View.VISIBLE
        fullPlayer?.visibility = if (expanded) View.VISIBLE else View.GONE
    }

    /** The play/pause button shows [iconRes], and is named after it for a screen reader. */
    fun setPlayIcon(iconRes: Int) {
        findViewById<android.widget.ImageView>(R.id.playPauseImage)?.apply {
            setImageResource(iconRes)
            contentDescription = getString(if (iconRes == R.drawable.pause_white_24) R.string.pause else R.string.play)
        }
    }

    /** Shows the player sheet for the first time. */
    fun showMainLayout() {
        playerContainer?.visibility = View.VISIBLE
    }

    /** Skips to the next track (the next button, or the artwork pager moved forward); the user's skip moves on under repeat one too. */
    fun resumeService() {
        com.at.player.PlayerService.instance?.playNext(true)
    }

    /** The toolbar shows the string [titleRes]. */
    fun updateToolbarTitle(titleRes: Int) {
        if (titleRes != 0) title = getString(titleRes)
        // The tab shown now is the one restoreSelectedPage goes back to.
        TabsManager.tabLayout?.selectedTabPosition?.takeIf { it >= 0 }?.let { com.at.components.options.Options.selectedTab = it }
    }

    /** The queue panel is read again while the sheet moves. */
    fun reloadQueue() {
        queueLayout?.invalidate()
    }

    /** The screen rectangle of the player's artwork ([floating]: the floating window's). */
    fun computePipBounds(floating: Boolean): android.graphics.Rect {
        val rect = android.graphics.Rect()
        (if (floating) pipContainer else fullPlayer)?.getGlobalVisibleRect(rect)
        return rect
    }

    /** The full player is shown ([visible]) or the mini player. */
    fun setPlayerVisible(visible: Boolean) {
        updatePlayerUi(visible)
    }


    /**
     * Imports the playlist link [playlistImportUrl] (a shared YouTube playlist link) as the import
     * dialog's link row does ([app.playlist.ui.PlaylistCallbacks] 0: the link's playlist opens).
     */
    fun importPlaylistFromUrl() {
        val url = playlistImportUrl ?: return
        playlistImportUrl = null
        app.playlist.ui.PlaylistCallbacks(0).invoke(url)
    }

    /**
     * The playlist import dialog ([app.playlist.ui.PlaylistDialogFragment]): the YouTube account, a
     * link or Apple Music; [hideHints] hides the Apple Music row and the account hint.
     */
    fun showPlaylistImportDialog(hideHints: Boolean) {
        app.core3.DialogHelper.showDialog(app.playlist.ui.PlaylistDialogFragment(this, hideHints, null), this, "playlist_import")
    }

    /**
     * Asks which Google account's YouTube playlists to read ([force]: ask even when one was
     * chosen before); the answer comes back in [onActivityResult] as [accountEmail].
     */
    fun pickGoogleAccount(force: Boolean) {
        @Suppress("DEPRECATION")
        val intent = android.accounts.AccountManager.newChooseAccountIntent(
            null, null, arrayOf("com.google"), force, null, null, null, null
        )
        try {
            @Suppress("DEPRECATION")
            startActivityForResult(intent, ACCOUNT_PICK_REQUEST)
        } catch (e: android.content.ActivityNotFoundException) {
            app.ui.ToastHelper.showError()
        }
    }

    /**
     * Asks for the chosen account's token off the main thread (AuthTokenCoroutine); with it the menu
     * refresh reads the account's YouTube playlists (ActivityTask 6).
     */
    fun updateAuthAccount() {
        lifecycleScope.launch(Dispatchers.IO) { authTokenCoroutine() }
    }

    /**
     * Asks for the permission behind [requestCode]: 25104 storage, 25105 and 25106 microphone. The
     * microphone goes through the rationale request, which remembers that its rationale was shown (ValueSupplier 14).
     */
    fun checkPermission(requestCode: Int) {
        if (requestCode == 25105 || requestCode == 25106) return app.core3.PermissionHelper.requestWithDefaults(this, arrayOf(android.Manifest.permission.RECORD_AUDIO),
            com.at.components.options.Options.recordAudioRationaleAsked, requestCode, app.playlist.ui.ValueSupplier(14), {}, 64)
        val permission = if (android.os.Build.VERSION.SDK_INT >= 33) android.Manifest.permission.READ_MEDIA_AUDIO
        else android.Manifest.permission.READ_EXTERNAL_STORAGE
        androidx.core.app.ActivityCompat.requestPermissions(this, arrayOf(permission), requestCode)
    }

    /**
     * Opens song recognition, whose answer comes back to [onActivityResult]; without the microphone
     * it is asked for first (MainActionDispatcher 25), and recognition opens once it is given.
     */
    fun musicRecognition() {
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            app.core2.MainActionDispatcher(this, 25).invoke()
            return
        }
        @Suppress("DEPRECATION")
        startActivityForResult(Intent(this, com.at.recognition.ShazamActivity::class.java), RECOGNITION_REQUEST)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 25105/25106: the microphone, asked for by song recognition.
        if ((requestCode == 25105 || requestCode == 25106) && grantResults.firstOrNull() == android.content.pm.PackageManager.PERMISSION_GRANTED) musicRecognition()
        // 25102/25103: storage, asked for by PermissionHelper; once it is given, what waited for it runs.
        if ((requestCode == 25102 || requestCode == 25103) && grantResults.isNotEmpty() && grantResults.all { it == android.content.pm.PackageManager.PERMISSION_GRANTED }) {
            val granted = app.core3.PermissionHelper.grantedCallback
            app.core3.PermissionHelper.grantedCallback = app.core2.ResourceIds.defaultAnimator
            granted()
        }
    }

    /** Closes the drawer and the player sheet before another screen opens. */
    fun dismissDialogs() {
        app.core2.MainActivityClickListener(this, 27).onClick(null)
    }

    /** Moves the player into picture-in-picture. */
    fun enterPictureInPicture() {
        enterPip(pipParams)
    }

    /**
     * The sleep timer ([app.ui.dialogs.SingleChoiceDialog]): playback pauses after the chosen time
     * (the time group's 1, 3 or 7, with or without the second choice: 15, 30 or 60 minutes); remove
     * (0) cancels it. The dialog opens on the last choice.
     */
    fun openSleepTimer() {
        val dialog = app.ui.dialogs.SingleChoiceDialog(sleepTimerSelection) { selection ->
            sleepTimerSelection = selection
            val minutes = when (selection) { 1, 2 -> 15; 3, 4 -> 30; 7, 8 -> 60; else -> 0 }
            sleepTimerEnd = if (minutes > 0) android.os.SystemClock.elapsedRealtime() + minutes * 60_000L else 0L
            resumeSleepTimer()
        }
        app.core3.DialogHelper.showDialog(dialog, this, "sleep_timer")
    }

    /** Shows the shuffle state of [Options.shuffle] on the player's shuffle control, when there is one. */
    fun updateShuffleButton() {
        playerContainer?.findViewWithTag<View>("shuffle")?.isActivated = com.at.components.options.Options.shuffle
    }

    /** Shows [playlist] (the queue) in the player's artwork pager and refreshes the player state. */
    fun loadPlaylistTracks(playlist: app.playlist2.Playlist) {
        if (playlist.tracks.isEmpty()) return
        if (!bottomBarVisible) {
            bottomBarVisible = true
            miniPlayer?.visibility = View.VISIBLE
            updateBottomMargin()
        }
        setPlaylistAdapter(playlist)
        refreshPlayerState(this)
        // The queue's device tracks get their album's art (QueueLoadLambda), which the pager then shows.
        lifecycleScope.launch { app.core2.QueueLoadLambda(this@MainActivity).run(); playlistPager?.adapter?.notifyDataSetChanged() }
    }

    /**
     * An intent that brings a link or a file (at the start, and in [onNewIntent]): shared text with no file is a
     * link to play or import ([app.link.IntentHandler.extractUrl], then [playOrImportLink]), as is an
     * opened http(s) address; any other opened or shared address is a file for
     * [app.link.IntentHandler.handleIncomingFile] (a backup, a playlist, or a file to import).
     */
    fun handleIncomingIntent(intent: Intent?) {
        val action = intent?.action
        // A push's tap: its data opens what it names (SwitchTask 6).
        if (intent != null && app.push.PushData.fromIntent(intent)) return run {
            uncover()
            BaseApplication.handler.post(app.task.SwitchTask(6))
        }
        // A generated song's notification (showLocalMusicNotification): its tap opens the Local tab.
        if (intent?.getBooleanExtra("open_local_music", false) == true) {
            uncover()
            uncovered = true
            return app.snackbar.Snackbars.showBar(R.string.local_music)
        }
        if (action != Intent.ACTION_VIEW && action != Intent.ACTION_SEND) return
        uncover()
        val text = intent.getCharSequenceExtra(Intent.EXTRA_TEXT)?.toString()
        // Shared text beside a file is the file's caption: the file is what was shared.
        if (action == Intent.ACTION_SEND && text != null && !intent.hasExtra(Intent.EXTRA_STREAM)) {
            playOrImportLink(app.link.IntentHandler.extractUrl(text, true))
            return
        }
        @Suppress("DEPRECATION")
        val uri = intent.data ?: intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM) ?: return
        if (uri.scheme == "http" || uri.scheme == "https") playOrImportLink(uri.toString())
        else app.link.IntentHandler.handleIncomingFile(this, uri, intent)
    }

    /** Whether a page was put on the selected tab to show a notification's tap, a link or a file; the start-up then leaves that tab selected (restoreSelectedPage). */
    @JvmField var uncovered = false

    /** What a notification's tap, a link or a file opens is shown: the drawer, the search screen, the generator screens and the open player make way. */
    private fun uncover() {
        closePanel()
        app.search.SearchButtonListener.close(this)
        closeGenerator()
        collapseOpenPlayer()
    }

    /** Takes away the generator screens laid over the content ([app.util.setupComposeView]), and the Apple Music import screen as its Cancel does. */
    fun closeGenerator() = findViewById<android.view.ViewGroup>(android.R.id.content).let { c ->
        (c.childCount - 1 downTo 0).map(c::getChildAt).filter { it.tag == "musgen" }.forEach(c::removeView)
        androidx.lifecycle.ViewModelProvider(this)[applemusic.playlist.ImportViewModel::class.java].close()
    }

    /**
     * A link plays its song ([app.link.IntentHandler.playFromLink]); one that names none (a playlist's) waits as
     * [playlistImportUrl] and is imported, as the drawer's Import does with it (MainActionDispatcher 0).
     */
    private fun playOrImportLink(link: String) {
        if (app.link.IntentHandler.playFromLink(this, link)) return
        playlistImportUrl = link
        app.core2.MainActionDispatcher(this, 0)()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIncomingIntent(intent)
    }

    /**
     * Opens a received playlist (IntentHandler: an .atl/.atlt file) when it has tracks: it becomes
     * the playlist on show ([app.player.PlaylistNavigator.open], as a [app.playlist.PlaylistOpenHandler]
     * does) and its track list opens on the selected tab, where a tapped track plays it.
     */
    fun loadPlaylistIfNotEmpty(playlist: app.playlist2.Playlist) {
        if (playlist.tracks.isEmpty()) return
        uncover()
        uncovered = true
        app.player.PlaylistNavigator.open(playlist, this, playlist.name, "")
        val page = tracks.TracksFragment()
        page.adapter.rebuildItems(playlist)
        // At a cold start the tab's own page is not in place yet: the list opens over it once it is, so Back returns to it.
        lifecycleScope.launch {
            kotlinx.coroutines.withTimeoutOrNull(5000) { while (getSelectedPage()?.state()?.isAdded != true) kotlinx.coroutines.delay(100) }
            getSelectedPage()?.show(page, true)
        }
    }

    /**
     * Makes the local file of [track] the phone's ringtone (SetRingtoneAction); without the
     * system-settings permission the user is sent to grant it (MainActionDispatcher 8).
     */
    fun setAsRingtone(track: track.resolve.Track) {
        if (!track.isCached() || !canWriteSettings()) return
        val uri = app.util.MediaIndexer.resolveMediaUri(this, track, android.media.RingtoneManager.TYPE_RINGTONE).second
        lifecycleScope.launch { app.core3.SetRingtoneAction(this@MainActivity, android.media.RingtoneManager.TYPE_RINGTONE, uri).invoke(this) }
    }

    /** Whether the app may change the phone's sounds; if not, the user is sent to grant it (MainActionDispatcher 8). */
    private fun canWriteSettings(): Boolean {
        if (android.os.Build.VERSION.SDK_INT < 23 || Settings.System.canWrite(this)) return true
        app.core2.MainActionDispatcher(this, 8).invoke()
        return false
    }

    /** The track-choice dialog: [track]'s file becomes the alarm sound or the ringtone (DialogClickListener 0). */
    fun chooseRingtone(track: track.resolve.Track) {
        if (!canWriteSettings()) return
        AlertDialog.Builder(this).setTitle(R.string.set_as_ringtone)
            .setItems(arrayOf(getString(R.string.ringtone_choice_alarm), getString(R.string.ringtone_choice_ringtone)), app.core3.DialogClickListener(this, track, track, 0))
            .show()
    }

    /** Opens the local file of [track] in the app's audio editor (the ringtone cutter), which saves the cut as the ringtone. */
    fun openMediaEditor(track: track.resolve.Track) {
        if (track.path.isEmpty() || !canWriteSettings()) return
        val edit = Intent(Intent.ACTION_EDIT).setDataAndType(Uri.fromFile(java.io.File(track.path)), "audio/*").setClass(this, com.at.components.cutter.MediaEditActivity::class.java)
        try { startActivity(edit) } catch (e: android.content.ActivityNotFoundException) { app.ui.ToastHelper.showError() }
    }

    /**
     * Asks which saved playlist gets [track] (SearchableListDialog, whose Add button names a new one)
     * and adds it there through PlaylistSyncLambda.
     */
    fun showAddToPlaylistDialog(track: track.resolve.Track) {
        val db = app.playlist.PlaylistDao.open(this)
        val playlists = try { app.playlist.PlaylistDao.getPlaylists(db) } finally { app.playlist.PlaylistDao.close(db) }
        app.ui.dialogs.SearchableListDialog(lifecycleScope, playlists, app.core2.PlaylistSyncLambda(this, track)::run)
            .show(supportFragmentManager, "add_to_playlist")
    }

    companion object {
        /** The sleep timer's last choice (0: none is set); it outlives a recreated screen, as its task does. */
        @JvmStatic var sleepTimerSelection = 0

        /** The sleep timer's end: playback pauses. */
        private val sleepTimerTask = Runnable { sleepTimerEnd = 0L; com.at.player.PlayerService.instance?.pause() }

        /** The sleep timer's end on the clock that goes on while the phone sleeps (0: none is set). */
        private var sleepTimerEnd = 0L

        /**
         * Sets the timer's task for the time left to its end, or none when it is removed: when it is chosen, and when
         * playback starts, as the handler's clock stood still while the paused phone slept; a timer whose end came
         * meanwhile is over.
         */
        @JvmStatic
        fun resumeSleepTimer() {
            BaseApplication.handler.removeCallbacks(sleepTimerTask)
            if (sleepTimerEnd == 0L) return
            val left = sleepTimerEnd - android.os.SystemClock.elapsedRealtime()
            if (left > 0) BaseApplication.handler.postDelayed(sleepTimerTask, left) else sleepTimerEnd = 0L
        }

        /** The request code of [pickGoogleAccount]. */
        const val ACCOUNT_PICK_REQUEST = 25006

        /** The request code of song recognition ([musicRecognition]). */
        const val RECOGNITION_REQUEST = 25109

        /** The main screen while it exists (as [BaseApplication.mainActivity]). */
        @JvmStatic
        val mainActivity: MainActivity? get() = BaseApplication.mainActivity

        /**
         * Android 13 and later: asks once for the notification permission, after the user has
         * changed tab ([rationaleCount] counts the tab selections; the first is the start's own).
         */
        @JvmStatic
        fun requestNotificationPermission(activity: MainActivity) {
            if (activity.rationaleCount < 2 || com.at.components.options.Options.notificationsRationaleAsked) return
            if (android.os.Build.VERSION.SDK_INT >= 33 &&
                androidx.core.content.ContextCompat.checkSelfPermission(activity, android.Manifest.permission.POST_NOTIFICATIONS) != android.content.pm.PackageManager.PERMISSION_GRANTED
            ) {
                app.playlist.ui.ValueSupplier(15).invoke()
                androidx.core.app.ActivityCompat.requestPermissions(activity, arrayOf(android.Manifest.permission.POST_NOTIFICATIONS), 25107)
            }
        }

        /** The selected tab's page. */
        @JvmStatic
        fun getSelectedPage(): TabPage? = TabsManager.adapter?.pageFor(TabsManager.selectedTabId())

        /** The Local tab's fragment, its folders page while it shows none yet (MainActionDispatcher 5), whatever tab is selected. */
        @JvmStatic
        fun currentFragment(): Fragment = TabsManager.adapter?.pageFor(R.string.local_music)?.state() ?: app.browser.FoldersFragment()

        const val NO_VALUE = -1

        /** Brings the player part of the main screen up to date with the queue and the play state. */
        @JvmStatic
        fun refreshPlayerState(activity: MainActivity) {
            // An empty queue (its last song removed) names nothing.
            val title = if (app.core2.NowPlaying.hasQueue()) app.core2.NowPlaying.currentTrack().title else activity.getString(R.string.nothing_playing)
            title.takeIf { it.isNotEmpty() }?.let { activity.findViewById<android.widget.TextView>(R.id.miniTitle)?.text = it }
            activity.updateShuffleButton()
            activity.updateRepeatButton()
            activity.findViewById<View>(R.id.playerFavorite)?.isActivated = app.core2.NowPlaying.currentTrack().favoriteFlag == 1
            activity.updateBottomMargin()
        }

        /** Clears the main screen before a submit screen opens: the drawer closes. */
        @JvmStatic
        fun prepareForSubmit() {
            BaseApplication.mainActivity?.drawerLayout?.closeDrawers()
        }

        /** Shows the tab [page], building its fragment with [factory] the first time (the home page shown again follows what was played). */
        @JvmStatic
        fun replaceFragment(page: TabPage?, factory: () -> Fragment) {
            (page?.state() as? app.home.HomeFragment)?.refresh()
            if (page == null || page.state() != null) return
            page.show(factory(), false)
        }

        const val CHAT_ACTIVITY = "com.at.ui.chat.ChatActivity"

        const val EXTRA_CHAT_MESSAGE = "chat_message"

        const val EXTRA_CHAT_TITLE = "chat_title"
    }

    /** Shows the chart: the first (home) tab. */
    fun showChart() {
        findViewById<TabLayout>(R.id.tabLayout)?.getTabAt(0)?.select()
    }

    /**
     * Opens the AI chat with [message] ready to send, under the title [title]. The chat screen
     * is started by name so that the main screen does not depend on it.
     */
    fun openChat(message: String, title: String) {
        val intent = android.content.Intent().setClassName(this, CHAT_ACTIVITY)
            .putExtra(EXTRA_CHAT_MESSAGE, message)
            .putExtra(EXTRA_CHAT_TITLE, title)
        try {
            startActivity(intent)
        } catch (e: android.content.ActivityNotFoundException) {
            app.core2.ErrorReporter.report(e)
        }
    }

    /** The player's art and its download progress (MainActivityClickListener 0). */
    @JvmField var playPauseImage: android.widget.ImageView? = null
    @JvmField var playPauseLoading: android.widget.ProgressBar? = null

    /** The bottom bar (mini player) is shown. */
    @JvmField var bottomBarVisible = true

    /** The track list page last tapped in (ActionRunnable 2). */
    @JvmField var searchFragmentRef: WeakReference<com.at.tracklist.MainFragment>? = null

    /** Logs that [track] was made a favourite. */
    fun trackAnalytics(track: track.resolve.Track) {
        app.util.AppUtils.logEventWithValue("favorite_track", app.core3.TextFormatter.format(track))
    }

    /** Opens the settings screen. */
    fun openSettings() {
        startActivity(Intent(this, SettingsActivity::class.java))
    }

    /** Opens the player sheet, or closes it when it is open. */
    fun togglePlayer() {
        if (isSheetExpanded()) collapseSheet() else expandBottomSheet()
    }

    /** Shows the play queue in the player, or hides it ([Options.queue]); its panel is built the first time it shows. */
    fun toggleQueue() {
        com.at.components.options.Options.queue = !com.at.components.options.Options.queue
        refreshQueue()
        if (com.at.components.options.Options.queue) lifecycleScope.launch(Dispatchers.IO) { app.core2.QueueSetupCoroutine(this@MainActivity).run() }
    }

    /** The repeat button (tag "repeat") shows whether repeat is on, and names repeating one track. */
    fun updateRepeatButton() {
        val button = playerContainer?.findViewWithTag<android.widget.Button>("repeat") ?: return
        button.isActivated = com.at.components.options.Options.repeat != 0
        button.setText(if (com.at.components.options.Options.repeat == 2) R.string.repeat_one else R.string.repeat)
    }

    /** The name of the playlist that is playing ("" when none). */
    fun getCurrentPlaylistName(): String = app.playlist2.Playlist.current.name

    /** The player screen shows [track]'s art; its colours give the accent ([app.core2.ArtworkCallback]). */
    fun updateCoverImage(track: track.resolve.Track) {
        refreshPlayerState(this)
        if (track.artwork.isNotEmpty()) com.bumptech.glide.Glide.with(this).asBitmap().load(track.artwork).into(app.core2.ArtworkCallback(this))
    }
}
