package com.at

import android.app.Application
import android.os.Handler
import android.os.Looper
import app.core2.AppSettings
import app.core2.ServiceComponent
import com.google.firebase.FirebaseApp
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * The application: holds the app-wide references that the rest of the code reads statically, and,
 * as Hilt's generated application does, the app's singleton component ([ServiceComponent]).
 */
class BaseApplication : Application(), GeneratedComponentManagerHolder {
    private val componentManager = ApplicationComponentManager { ServiceComponent(ApplicationContextModule(this)) }

    override fun componentManager(): ApplicationComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onCreate() {
        super.onCreate()
        instance = this
        appContext = this
        app.core2.AppGlobals.application = this
        // Analytics calls go through Firebase, which the manifest's start-up provider would set up.
        if (FirebaseApp.getApps(this).isEmpty()) FirebaseApp.initializeApp(this)
        // The store client is made now, so the purchases are known (and verified) before a paywall opens.
        billing.BillingConnection.connect(this)
    }

    companion object {
        /** A tap on a downloaded song asks whether to play all songs. */
        @JvmStatic
        val autoPlayEnabled: Boolean get() = com.at.components.options.Options.askPlayAllSongs

        /** Set to skip the next music-search download once (downloadPlaylist clears it). */
        @JvmStatic
        var skipSearchDownload = false

        /**
         * Keeps a downloaded [track] ([listKey] "downloads_") with the file it was saved to, in the stored
         * track table: the next start's queue, the stored playlists that hold it and [app.core3.TrackPaths] play that file.
         */
        @JvmStatic
        fun saveTrack(@Suppress("UNUSED_PARAMETER") listKey: String, track: track.resolve.Track) {
            val context = appContext ?: return
            app.playlist.PlaylistDao.insertTrack(app.playlist.PlaylistDao.open(context), track)
        }

        @JvmField
        var instance: BaseApplication? = null

        /** The queue was replaced from outside the player (CurrentPlaylistUpdater). */
        @JvmField
        var playlistChanged = false

        /** Tells the main screen that the queue changed. */
        @JvmField
        val playerHandle = app.core2.PlayerHandle()

        @JvmField
        val appSettings = AppSettings()

        @JvmField
        var appContext: Application? = null

        /** The shares counted per track kind (AppUtils.shareTrack). */
        @JvmField
        val shareStats = ShareStats()

        /** The main-thread handler. */
        @JvmField
        val handler = Handler(Looper.getMainLooper())

        /** The running main screen; `main` and `currentActivity` are the same reference. */
        @JvmField
        var mainActivity: MainActivity? = null

        /** The app-wide settings ([appSettings]). */
        @JvmStatic
        val settings: AppSettings
            get() = appSettings

        /** The playback service has been started in the foreground once in this process. */
        @JvmField
        var isStarted = false

        // Requests for the main screen, cleared when the service starts again.
        @JvmField
        var shouldRestart = false

        @JvmField
        var shouldReload = false

        @JvmField
        var shouldRefresh = false

        @JvmField
        var shouldNotify = false

        // The start-up's auto-play of the saved queue (SwitchTask 5): it runs once, when the main
        // screen is set up (uiReady) and the playback service is running (playerReady).
        @JvmField
        var uiReady = false

        @JvmField
        var playerReady = false

        @JvmField
        var autoPlayDone = false

        /** The auto-play resumes what was playing (start 3) rather than starting afresh (4). */
        @JvmField
        var resumePlayback = false

        /** The player sheet was shown once (SwitchTask 22). */
        @JvmField
        var playerShown = false

        /** Whether a network is connected. */
        @JvmStatic
        val isOnline: Boolean
            get() = appContext?.let { app.core3.ActivityUtils.isOnline(it, false) } ?: false

        @JvmStatic
        val main: MainActivity?
            get() = mainActivity

        @JvmStatic
        val currentActivity: MainActivity?
            get() = mainActivity

        /** The running main screen ([mainActivity]). */
        @JvmStatic
        val current: MainActivity?
            get() = mainActivity

        /** The signed-in account's playlists, by the access token they were read with. */
        @JvmField
        val cacheStore = HashMap<String?, List<app.playlist2.Playlist>>()
    }
}
