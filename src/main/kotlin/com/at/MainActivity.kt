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
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.core2.BackPressCallback
import app.core2.RatingChangeListener
import app.tabs.TabPage
import app.tabs.TabsAdapter
import app.tabs.TabsManager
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

    /** The playlists tab shows the stored playlists again (after an import wrote new ones). */
    fun resetPlaylistPage() {
        for (f in supportFragmentManager.fragments) {
            if (f is app.playlist.reorder.PlaylistFragment && f.view != null) f.reload()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BaseApplication.mainActivity = this
        setContentView(R.layout.activity_main)
        drawerLayout = findViewById(R.id.drawerLayout)
        viewPager = findViewById(R.id.viewPager)
        playlistPager = findViewById(R.id.playlistPager)
        playerContainer = findViewById(R.id.playerContainer)
        miniPlayer = findViewById(R.id.miniPlayer)
        fullPlayer = findViewById(R.id.fullPlayer)
        queueLayout = findViewById(R.id.queueLayout)
        adLayout = findViewById(R.id.adLayout)
        seekBar = findViewById(R.id.seekBar)
        sheetBehavior = BottomSheetBehavior.from(playerContainer!!)
        seekBar?.setOnSeekBarChangeListener(app.core2.SeekBarListener(this, 0))

        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        val adapter = TabsAdapter()
        TabsManager.tabLayout = tabLayout
        TabsManager.adapter = adapter
        viewPager!!.adapter = adapter
        val listener = RatingChangeListener(this)
        TabLayoutMediator(tabLayout, viewPager!!, listener).attach()
        ViewCompat.setOnApplyWindowInsetsListener(playerContainer!!, listener)

        onBackPressedDispatcher.addCallback(this, BackPressCallback(this, 0))

        // The start-up: the first setup, then the auto-play; the play queue's panel is built from
        // the stored queue off the main thread.
        lifecycleScope.launch { app.core2.StartupLaunchCoroutine(this@MainActivity, this@MainActivity).run(this) }
        lifecycleScope.launch(Dispatchers.IO) { app.core2.QueueSetupCoroutine(this@MainActivity).run() }

        // AdMob starts; once it has, the first interstitial loads. Premium users get no ads.
        if (!billing.BillingManager.isPremium()) app.core2.AdMobInitCoroutine(this).run()
    }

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

    /** The player's window while it is shown in picture-in-picture. */
    @JvmField var pipLayout: android.widget.FrameLayout? = null

    /** The picture-in-picture shape: 16:9. */
    val pipParams: android.app.PictureInPictureParams?
        get() = if (android.os.Build.VERSION.SDK_INT >= 26)
            android.app.PictureInPictureParams.Builder().setAspectRatio(android.util.Rational(16, 9)).build() else null

    /** Whether the screen is resumed. */
    val resumed: Boolean
        get() = lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)

    /** Whether the player sheet is open. */
    fun isPlayerOpen(): Boolean = isSheetExpanded()

    /** Moves into picture-in-picture with [params]. */
    fun enterPip(params: android.app.PictureInPictureParams?) {
        if (android.os.Build.VERSION.SDK_INT >= 26 && params != null) {
            try {
                enterPictureInPictureMode(params)
            } catch (e: IllegalStateException) {
                app.core2.ErrorReporter.report(e)
            }
        }
    }

    /** The playback service ended: the window it lent to picture-in-picture is gone. */
    fun onServiceDestroyed() {
        pipLayout = null
    }

    override fun onDestroy() {
        if (BaseApplication.mainActivity === this) BaseApplication.mainActivity = null
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        // 25108: Apple Music sign-in (AppleMusicAuthLauncher).
        if (requestCode == 25108) com.at.apple.AppleMusicAuthActivity.onSignInResult(this, resultCode, data)
    }

    fun isSheetExpanded(): Boolean = sheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED

    /** Back: closes the drawer, then collapses the player sheet, then leaves the app. */
    fun handleBackPress() {
        val drawer = drawerLayout
        when {
            drawer != null && drawer.isDrawerOpen(GravityCompat.START) -> drawer.closeDrawer(GravityCompat.START, false)
            isSheetExpanded() -> sheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            else -> moveTaskToBack(true)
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
        behavior.peekHeight = resources.getDimensionPixelSize(R.dimen.mini_player_height) + app.core3.ViewUtils.lastBottomInset
    }

    /** After the queue's order changed: the track lists showing [playlist] (or the queue) show the new order. */
    fun refreshPlaylist(playlist: app.playlist2.Playlist) {
        for (f in supportFragmentManager.fragments) {
            if (f is com.at.tracklist.MainFragment && f.view != null && (f.queueMode || f.adapter.playlist.id == playlist.id)) {
                f.adapter.rebuildItems(playlist)
                f.adapter.notifyDataSetChanged()
            }
        }
        playlistPager?.adapter?.notifyDataSetChanged()
    }

    /** After [track] was saved to playlist [playlistName]: the open playlist screens show it. */
    fun addGenreTrack(playlistName: String, track: track.resolve.Track) {
        runOnUiThread {
            for (f in supportFragmentManager.fragments) {
                if (f is app.playlist.reorder.PlaylistFragment && f.view != null) f.reload()
                if (f is com.at.tracklist.MainFragment && f.view != null && f.adapter.playlist.name == playlistName) f.reload()
            }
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
            .setPositiveButton(R.string.open_settings) { _, _ ->
                activity.startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName)))
            }
            .setNegativeButton(android.R.string.cancel) { _, _ -> onCancel() }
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
        findViewById<View>(R.id.lyricsLayout)?.visibility = if (com.at.components.options.Options.lyrics) View.VISIBLE else View.GONE
    }

    /** Puts [text] in the player's lyrics view; with lyrics on, the player opens to show it. */
    fun displayLyrics(text: String) {
        findViewById<android.widget.TextView>(R.id.lyricsText)?.text = text
        refreshLyrics()
        if (com.at.components.options.Options.lyrics) sheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /** Whether the screen is shown in picture-in-picture. */
    fun isInPip(): Boolean = android.os.Build.VERSION.SDK_INT >= 24 && isInPictureInPictureMode

    /** Leaves picture-in-picture: the screen is brought back to the front in full. */
    fun exitPip() {
        startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
    }

    companion object {
        const val NO_VALUE = -1

        /** Clears the main screen before a submit screen opens: the drawer closes. */
        @JvmStatic
        fun prepareForSubmit() {
            BaseApplication.mainActivity?.drawerLayout?.closeDrawers()
        }

        /** Shows the tab [page], building its fragment with [factory] the first time. */
        @JvmStatic
        fun replaceFragment(page: TabPage?, factory: () -> Fragment) {
            if (page == null || page.state() != null) return
            page.show(factory(), false)
        }

        const val CHAT_ACTIVITY = "app.chat.ChatActivity"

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
}
