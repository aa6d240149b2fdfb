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

        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        val adapter = TabsAdapter()
        TabsManager.tabLayout = tabLayout
        TabsManager.adapter = adapter
        viewPager!!.adapter = adapter
        val listener = RatingChangeListener(this)
        TabLayoutMediator(tabLayout, viewPager!!, listener).attach()
        ViewCompat.setOnApplyWindowInsetsListener(playerContainer!!, listener)

        onBackPressedDispatcher.addCallback(this, BackPressCallback(this, 0))

        // AdMob starts; once it has, the first interstitial loads. Premium users get no ads.
        if (!billing.BillingManager.isPremium()) app.core2.AdMobInitCoroutine(this).run()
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

    /** Shows the shuffle state of [Options.shuffle] on the player's shuffle control, when there is one. */
    fun updateShuffleButton() {
        playerContainer?.findViewWithTag<View>("shuffle")?.isActivated = com.at.components.options.Options.shuffle
    }

    /** Shows [playlist] (the queue) in the player's artwork pager and refreshes the player state. */
    fun loadPlaylistTracks(playlist: app.playlist2.Playlist) {
        if (playlist.tracks.isEmpty()) return
        playlistPager?.adapter?.notifyDataSetChanged()
        refreshPlayerState(this)
    }

    /** Makes the local file of [track] the phone's ringtone; without the system-settings permission the user is sent to grant it. */
    fun setAsRingtone(track: track.resolve.Track) {
        if (track.path.isEmpty()) return
        if (android.os.Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(this)) {
            startActivity(Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:$packageName")))
            return
        }
        android.media.RingtoneManager.setActualDefaultRingtoneUri(
            this, android.media.RingtoneManager.TYPE_RINGTONE, Uri.fromFile(java.io.File(track.path))
        )
        app.ui.ToastHelper.show(this, R.string.file_ringtone_set, 0)
    }

    /** Opens the local file of [track] in an audio editor. */
    fun openMediaEditor(track: track.resolve.Track) {
        if (track.path.isEmpty()) return
        val edit = Intent(Intent.ACTION_EDIT).setDataAndType(Uri.fromFile(java.io.File(track.path)), "audio/*")
        try { startActivity(edit) } catch (e: android.content.ActivityNotFoundException) { app.ui.ToastHelper.showError() }
    }

    /** Asks which saved playlist gets [track], adds it there and remembers that playlist as the last changed one. */
    fun showAddToPlaylistDialog(track: track.resolve.Track) {
        val db = app.playlist.PlaylistDao.open(this)
        val playlists = try { app.playlist.PlaylistDao.getPlaylists(db) } finally { app.playlist.PlaylistDao.close(db) }
        if (playlists.isEmpty()) { app.ui.ToastHelper.showError(); return }
        AlertDialog.Builder(this)
            .setTitle(R.string.file_menu_add_to_playlist)
            .setItems(playlists.map { it.name }.toTypedArray()) { _, which ->
                val chosen = playlists[which]
                com.at.components.options.Options.lastModifiedPlaylistId = chosen.id
                com.at.components.options.Options.lastModifiedPlaylistName = chosen.name
                app.browser.addToLastModifiedPlaylist(this, track)
            }
            .show()
    }

    companion object {
        const val NO_VALUE = -1

        /** Brings the player part of the main screen up to date with the queue and the play state. */
        @JvmStatic
        fun refreshPlayerState(activity: MainActivity) {
            activity.updateShuffleButton()
            activity.updateBottomMargin()
        }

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
    }
}
