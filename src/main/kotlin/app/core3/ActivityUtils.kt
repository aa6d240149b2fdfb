package app.core3

import app.util.setupComposeView
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Process
import com.at.MainActivity
import java.util.concurrent.Executors
import org.greenrobot.eventbus.EventBus

/** Small helpers around activities, and the resolver of the code's hidden strings. */
object ActivityUtils {
    /** Read once by static initialisers; its value is never used. */
    @JvmField
    val lazyInstance: Lazy<Any?> = lazy { null }

    /** Read once by static initialisers; its value is never used. */
    @JvmField
    val lazyBase: Lazy<Any?> = lazy { null }

    /** As [resolve]: hands back what it was given. */
    @JvmStatic
    fun d(text: String): String = text

    /** The code's hidden strings are not decoded here: the text comes back as it was given. */
    @JvmStatic
    fun decode(text: String): String = text

    /** As [decode]: hands back what it was given. */
    @JvmStatic
    fun resolve(text: String): String = text

    /** A random index into [list] (the picture of a playlist is a random track's). */
    @JvmStatic
    fun pickIndex(@Suppress("UNUSED_PARAMETER") kind: Int, list: List<*>): Int = list.indices.random()

    @JvmStatic
    fun isAlive(activity: Activity?): Boolean =
        activity != null && !activity.isFinishing && !activity.isDestroyed

    /** As [isAlive] for a fragment: it is added and its activity is alive. */
    @JvmStatic
    fun isAlive(fragment: androidx.fragment.app.Fragment?): Boolean =
        fragment != null && fragment.isAdded && isAlive(fragment.activity)

    /** As [isAlive] for a context: one that is not an activity is always alive. */
    @JvmStatic
    fun isAlive(context: Context?): Boolean =
        context != null && (context !is Activity || isAlive(context as Activity?))

    /** Whether [context] may still show or start something: as [isAlive]. */
    @JvmStatic
    fun isUsable(context: Context?): Boolean = isAlive(context)

    /** As [isAlive] for a context (the name the adapters' click handlers use). */
    @JvmStatic
    fun isValid(context: Context?): Boolean = isAlive(context)

    /** Whether a dialog may be shown now: the main screen is alive. */
    @JvmStatic
    fun canShowDialog(): Boolean = isAlive(com.at.BaseApplication.mainActivity)

    /** Plays [track] alone, as the queue (a track picked from a list dialog); nothing without [activity]. */
    @JvmStatic
    fun playTrack(activity: com.at.MainActivity?, track: track.resolve.Track) {
        if (!isAlive(activity)) return
        app.core2.NowPlaying.shuffleOff()
        app.core2.NowPlaying.play(app.playlist2.Playlist(tracks = arrayListOf(track)), 1, 0, 0L)
    }

    /** As [canShowDialog]; [context] (the app's) is not needed for the answer. */
    @JvmStatic
    fun canShowDialog(@Suppress("UNUSED_PARAMETER") context: Context?): Boolean = canShowDialog()

    /** Whether the chat's prompt (RatingDialogFragment) can be shown over [activity] now. */
    @JvmStatic
    fun canShowRatingDialog(activity: Activity): Boolean = isAlive(activity)

    /** The SHA-1 of the app's signing certificate, as upper-case hex (the `X-Android-Cert` header). */
    @JvmStatic
    fun getSigningCertificate(context: Context): String {
        return try {
            @Suppress("DEPRECATION")
            val info = context.packageManager.getPackageInfo(context.packageName, android.content.pm.PackageManager.GET_SIGNATURES)
            @Suppress("DEPRECATION")
            val sig = info.signatures?.firstOrNull() ?: return ""
            java.security.MessageDigest.getInstance("SHA-1").digest(sig.toByteArray())
                .joinToString("") { String.format("%02X", it) }
        } catch (e: Exception) {
            ""
        }
    }

    /** The whole of [stream] as UTF-8 text ("" for none); the stream is closed. */
    @JvmStatic
    fun readStream(stream: java.io.InputStream?): String =
        stream?.use { it.readBytes().toString(Charsets.UTF_8) } ?: ""

    /** Puts a task's result on the clipboard, under [label]. */
    @JvmStatic
    fun handleResult(activity: Activity, label: String, text: String) {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
    }

    /** Clears the main screen for a dialog: the drawer closes. */
    @JvmStatic
    fun prepareForDialog(activity: MainActivity) {
        activity.drawerLayout?.closeDrawers()
    }

    /** Whether titles kept in English should be shown translated: the app's language is not English. */
    @JvmStatic
    fun shouldTranslate(context: Context): Boolean =
        context.resources.configuration.locales[0].language != "en"

    /** Whether [activity] is alive, so that views may be added to it. */
    @JvmStatic
    fun isActivityReady(activity: Activity?): Boolean = isAlive(activity)

    /** Whether the app's process is in front of the user (foreground or visible). */
    @JvmStatic
    fun isAppInForeground(): Boolean {
        val info = android.app.ActivityManager.RunningAppProcessInfo()
        android.app.ActivityManager.getMyMemoryState(info)
        return info.importance <= android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
    }

    /** As [isAlive]. */
    @JvmStatic
    fun isActivityAlive(activity: Activity?): Boolean = isAlive(activity)

    private val background = Executors.newCachedThreadPool()

    /** Runs [task] on a background thread. */
    @JvmStatic
    fun execute(task: Runnable) {
        background.execute(task)
    }

    /** Posts [event] on the app's EventBus, kept for a sticky subscriber that registers later (the paywall, back from the store's purchase screen). */
    @JvmStatic
    fun dispatch(event: Any) {
        EventBus.getDefault().postSticky(event)
    }

    /** Whether the active network is a Wi-Fi one. */
    @JvmStatic
    fun isWifiConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        val network = manager.activeNetwork ?: return false
        return manager.getNetworkCapabilities(network)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
    }

    /**
     * Ends the app's process, so that the next start reads changed settings afresh (a screen to
     * come back to is started before, see views.ViewHelper.refresh). Never returns: where the
     * system does not end the process at once, as under a test host, it throws.
     */
    @JvmStatic
    fun terminate(): Nothing {
        // The settings' queued writes, with the place in the song, are made first, or the ended process loses them.
        app.config.ConfigStore.saveState(com.at.BaseApplication.appContext)
        Process.killProcess(Process.myPid())
        throw IllegalStateException("the process was ended")
    }

    /** Registers [receiver]; on Android 13 and later it is not exported to other apps. */
    @JvmStatic
    fun registerReceiverCompat(context: Context, receiver: android.content.BroadcastReceiver, filter: android.content.IntentFilter) {
        if (android.os.Build.VERSION.SDK_INT >= 33) androidx.core.content.ContextCompat.registerReceiver(context, receiver, filter, androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED)
        else context.registerReceiver(receiver, filter)
    }

    /** Whether [activity] is alive and in front of the user. */
    @JvmStatic
    fun isActivityVisible(activity: androidx.lifecycle.LifecycleOwner?): Boolean =
        activity != null && activity.lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)

    /** Whether [context] is an activity that is alive and at least started. */
    @JvmStatic
    fun isActive(context: Context?): Boolean =
        context is androidx.lifecycle.LifecycleOwner && context is Activity && isAlive(context) &&
            context.lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)

    /** Whether the keyguard covers the screen. */
    @JvmStatic
    fun isLocked(context: Context): Boolean =
        (context.getSystemService(Context.KEYGUARD_SERVICE) as android.app.KeyguardManager?)?.isKeyguardLocked == true

    /** Whether the screen is on. */
    @JvmStatic
    fun isInteractive(context: Context): Boolean =
        (context.getSystemService(Context.POWER_SERVICE) as android.os.PowerManager?)?.isInteractive == true

    /**
     * Whether a network is connected; with [wifiOnly] (or the wifi-only setting) it must be an
     * unmetered one.
     */
    @JvmStatic
    fun isOnline(context: Context, wifiOnly: Boolean): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager? ?: return false
        @Suppress("DEPRECATION")
        val info = manager.activeNetworkInfo ?: return false
        @Suppress("DEPRECATION")
        if (!info.isConnected) return false
        return !(wifiOnly || com.at.components.options.Options.wifiOnly) || !manager.isActiveNetworkMetered
    }

    /** A stable 64-bit hash of [bytes] (the first 8 bytes of their SHA-256), never negative. */
    @JvmStatic
    fun hash(bytes: ByteArray): Long {
        val digest = java.security.MessageDigest.getInstance("SHA-256").digest(bytes)
        var value = 0L
        for (i in 0 until 8) value = (value shl 8) or (digest[i].toLong() and 0xff)
        return value and Long.MAX_VALUE
    }

    /** Opens the store page of the app [packageName]; without a store app, its web page. */
    @JvmStatic
    fun openAppInStore(context: Context, packageName: String) {
        val intent = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=$packageName"))
            .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: android.content.ActivityNotFoundException) {
            openUrl(context, "https://play.google.com/store/apps/details?id=$packageName")
        }
    }

    /** Opens the store page of [packageName] ([openAppInStore]); nothing without a context or name. */
    @JvmStatic
    fun openStoreListing(context: Context?, packageName: String?) {
        if (context == null || packageName == null) return
        openAppInStore(context, packageName)
    }

    /** Whether [activity] may show the rating dialog now: it is still alive. */
    @JvmStatic
    fun checkPaywall(activity: Activity?): Boolean = isAlive(activity)

    /** Opens [url] in the browser. */
    @JvmStatic
    fun openUrl(context: Context, url: String) {
        try {
            context.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url))
                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: android.content.ActivityNotFoundException) {
            app.core2.ErrorReporter.logException(e)
        }
    }

    /** Posts [event] on the app's EventBus, for the subscribers registered now. */
    @JvmStatic
    fun postEvent(event: Any) = EventBus.getDefault().post(event)

    /** Whether a Google account is signed in on the main screen (its account e-mail is known). */
    @JvmStatic
    fun isSignedIn(context: Context?): Boolean = com.at.BaseApplication.mainActivity?.accountEmail != null

    /** Whether [activity] is alive and in front of the user ([isActivityVisible]). */
    @JvmStatic
    fun isInForeground(activity: Activity?): Boolean =
        activity is androidx.lifecycle.LifecycleOwner && isAlive(activity) && isActivityVisible(activity)

    /**
     * The position to start a list of [tracks] at when none was saved: a random one of the first
     * [count] tracks, 0 for an empty list.
     */
    @JvmStatic
    fun selectPosition(count: Int, tracks: List<*>): Int {
        val bound = minOf(count, tracks.size)
        return if (bound <= 1) 0 else kotlin.random.Random.nextInt(bound)
    }

    /** Whether the main screen is up and in front (ads and dialogs may show on it). */
    @JvmStatic
    fun isReady(): Boolean = isInForeground(com.at.BaseApplication.mainActivity)

    /** Whether the device offers picture-in-picture. */
    @JvmStatic
    fun isPipAvailable(context: Context): Boolean =
        android.os.Build.VERSION.SDK_INT >= 26 &&
            context.packageManager.hasSystemFeature(android.content.pm.PackageManager.FEATURE_PICTURE_IN_PICTURE)

    /** Whether [activity] may go into picture-in-picture now: the device offers it and the screen is alive. */
    @JvmStatic
    fun isPipAllowed(activity: Activity): Boolean = isPipAvailable(activity) && isAlive(activity)

    /**
     * Settings the app's web pages need: DOM storage on, the page fitted to the view's width,
     * zoom by pinch without the on-screen buttons. A null view is left alone.
     */
    @JvmStatic
    fun setupWebView(webView: android.webkit.WebView?) {
        val settings = webView?.settings ?: return
        settings.domStorageEnabled = true
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
    }

    /** [activity] is alive and has been started (its window can show things). */
    @JvmStatic
    fun isReady(activity: Activity?): Boolean =
        isAlive(activity) && activity!!.window != null

    /** True while [fragment] is added to a live activity and not being removed or destroyed. */
    @JvmStatic
    fun isFragmentAlive(fragment: androidx.fragment.app.Fragment?): Boolean =
        fragment != null && fragment.isAdded && !fragment.isRemoving && !fragment.isDetached &&
            isAlive(fragment.activity)

    /** Puts [track] in the library (the track table, and the device's media library that the local lists read), off the main thread, and says so. */
    @JvmStatic
    fun addToLibrary(context: Context, track: track.resolve.Track) {
        app.util.MediaIndexer.add(context, track)
        execute {
            val db = app.playlist.PlaylistDao.open(context)
            try { app.playlist.PlaylistDao.insertTrack(db, track) } finally { app.playlist.PlaylistDao.close(db) }
            app.ui.ToastHelper.show(context, 0, context.getString(com.at.R.string.file_added_to_library))
        }
    }

    /** Read once by static initialisers; its value is never used. */
    @JvmField
    val lazyValue: Lazy<Any?> = lazy { null }

    /** The app's text of string resource [resId], "" while no application is running. */
    @JvmStatic
    fun getString(resId: Int): String = com.at.BaseApplication.appContext?.getString(resId) ?: ""

    /** As [isFragmentAlive] (the name the adapters' click handlers use). */
    @JvmStatic
    fun isFragmentValid(fragment: androidx.fragment.app.Fragment?): Boolean = isFragmentAlive(fragment)

    /** As [getString] (the name the adapters' click handlers use). */
    @JvmStatic
    fun resolveString(resId: Int): String = getString(resId)

    /** The address that plays the online playlist [id] ("" for a blank id). */
    @JvmStatic
    fun toPlayableUrl(id: String): String = if (id.isBlank()) "" else GenreCatalog2.getPlaylistUrlPrefix() + id

    /**
     * Starts the app afresh (after its database was replaced by a backup): the launch screen opens
     * in a new task and this process ends.
     */
    @JvmStatic
    fun restartApp() {
        val context = com.at.BaseApplication.appContext ?: return
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)?.component ?: return
        context.startActivity(android.content.Intent.makeRestartActivityTask(launch))
        Process.killProcess(Process.myPid())
    }

    /** Opens the main screen's navigation drawer. */
    @JvmStatic
    fun openNavigation(activity: MainActivity) {
        activity.drawerLayout?.openDrawer(androidx.core.view.GravityCompat.START)
    }

    /** Whether the player service is running (bound to the app). */
    @JvmStatic
    fun isServiceBound(): Boolean = com.at.player.PlayerService.instance != null

    /** Marks a music generation as running and opens the generator screen, which shows its progress. */
    @JvmStatic
    fun prepareForGeneration(activity: com.at.MainActivity) {
        app.util.musgenOpened = true
        activity.runOnUiThread { activity.setupComposeView() }
    }
}
