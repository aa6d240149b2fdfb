package com.at.player

import PlaylistRebuildTask
import androidx.media.MediaBrowserServiceCompat.BrowserRoot
import app.dispatch2.DispatchRunnable as PostAction
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import android.media.audiofx.PresetReverb
import android.media.audiofx.Virtualizer
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaSessionCompat
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.media.AudioAttributesCompat
import androidx.media3.ui.PlayerView
import androidx.lifecycle.ServiceLifecycleDispatcher
import bubble.BubbleClickListener
import bubble.BubbleDragListener
import bubble.BubbleFadeTask
import bubble.BubbleSwipeListener
import bubble.FloatingBubble
import com.at.BaseApplication
import com.at.MainActivity
import com.at.components.options.Options
import app.data.AppUtils
import compat.ForegroundCompat
import config.OptionsStore
import app.core2.AppGlobals
import app.core2.ErrorReporter
import core.WindowTouchListener
import core.NetworkStateReceiver
import app.core2.NowPlaying
import app.core2.PlayerController
import jobs.StateTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.loader.PlaylistLoadTask
import lockscreen.LockScreen
import app.playlist2.Playlist
import playback.Playability
import playback.PlaybackTexts
import player.ArtworkTarget
import player.CarConnection
import player.ControllerTask
import player.HeadsetReceiver
import app.player.helpers.MediaChildrenLoader
import app.player.helpers.MediaSessionCallback
import player.NetworkListener
import player.NotificationUpdateTask
import player.PlaybackNotification
import player.PlayerCallback
import player.RestoreStateTask
import player.ScreenStateReceiver
import player.ServiceCallback
import app.player.helpers.ServiceHelper
import player.ServiceLazy
import app.player.helpers.ServiceTask
import player.UiTask
import stats.ServiceStats
import app.database.IoContext
import app.database.useDatabase
import tasks.StartupTask
import track.resolve.Track
import tracks.Tracks
import app.ui.ToastHelper
import ui.ViewAnimationTask
import app.core3.ActivityUtils
import app.core3.ScreenUtils
import utils.SdkVersion
import utils.StateSaver
import app.core3.TextFormatter
import app.core3.ViewUtils
import java.util.Timer

class PlayerService : androidx.media.MediaBrowserServiceCompat(), LifecycleOwner {

    /**
     * Set to true only by the foreground start command and back to false in onDestroy. While it is
     * false, handleState binds the service through ServiceHelper before acting.
     */
    @Volatile @JvmField
    var foreground = false

    /**
     * Written by setPlaying and read by togglePlayback, resumeIfPlaying, handleState and
     * updateMetadata. Because it is volatile, a write from the controller's thread is seen by
     * main-thread readers.
     */
    @Volatile @JvmField
    var playing = false

    /**
     * Set by stopPlayback before it pauses, so it marks a stop that was asked for and not one that
     * came from a failure.
     */
    @Volatile
    var stopRequested = false

    var expanded = false

    /**
     * Created in onCreate. Its receiver is registered there and unregistered in onDestroy through
     * the connection's own context.
     */
    var carConnection: CarConnection? = null

    /**
     * Created active in onCreate and deactivated and released as the last step of onDestroy.
     * updateMetadata returns early while it is null.
     */
    var mediaSession: MediaSessionCompat? = null

    var activityOpened = false

    @Volatile
    var released = false

    /**
     * Counts consecutive tracks that play() refused or skipped. The check reads the value before
     * incrementing it, so the seventh failure in a row stops playback and resets the count to 0.
     */
    @Volatile
    var failureCount = 0

    /**
     * The first handleState with state 3 or 4 only sets this flag. Every later one restores the
     * saved playlist position instead of starting playback.
     */
    var initialStateSeen = false

    /**
     * While this is true, every user interaction pushes ServiceTask 15 another 3.5 s into the
     * future. showBubble, hideWindow and openActivity clear it.
     */
    var openActivityPending = false

    var progressHandler: Handler? = null

    var bound = false

    /**
     * Created on the first openActivity and used only for its delayed ServiceTask 1. onDestroy
     * clears it.
     */
    var activityHandler: Handler? = null

    /**
     * The four effects are attached to the controller's audio session by the apply and setup
     * methods below. releaseEffects disables, releases and nulls all four.
     */
    var equalizer: Equalizer? = null
    var bassBoost: BassBoost? = null
    var virtualizer: Virtualizer? = null
    var presetReverb: PresetReverb? = null

    /**
     * scheduleHideControls replaces this handler each time, after clearing the old one, so only
     * the most recent hide stays pending. idleHandler is an alias for it.
     */
    var controlsHandler: Handler? = null
    /**
     * Holds the ServiceTask 15 that onUserInteraction schedules. Every path that opens the
     * activity or shows the bubble clears it.
     */
    var pendingHandler: Handler? = null

    /**
     * Set by resetWindow. openActivity shows a toast when it is called within 5 s of this time.
     */
    var startTime = 0L

    /**
     * Looked up in the window layout the first time a video is shown. It is then bound to the
     * controller's player each time a video is shown.
     */
    var playerView: PlayerView? = null

    /**
     * The floating window's parameters, created by the foreground start with width and height 0. A
     * width of 0 means the window has never been sized, and a width of 1 means it has been shrunk
     * by hideWindow; refreshWindow resizes either one.
     */
    var layoutParams: WindowManager.LayoutParams? = null

    var notification: PlaybackNotification? = null

    /**
     * Set when the user drags the window below the screen. refreshWindow and restoreWindow do
     * nothing while it is set. resetWindow clears it, and so does a video that the user starts.
     */
    var userHidden = false

    var screenReceiver: ScreenStateReceiver? = null

    var networkReceiver: NetworkStateReceiver? = null

    /**
     * Guards unregisterReceivers so the three receivers are unregistered once per registration. A
     * repeated foreground start unregisters them before registering fresh ones.
     */
    var receiversRegistered = false

    /**
     * Stays at -1 until applyEqualizer reads the band count from the device. After that the value
     * is kept, and it is 0 if no equalizer existed at that moment.
     */
    var bandCount: Short = -1

    /**
     * toggleControls posts one fade for each entry of controlViews, and fadeViews exposes the same
     * array.
     */
    val controlViews = arrayOfNulls<View>(0)
    val secondaryViews = arrayOfNulls<View>(0)

    /**
     * The package of the latest browser client that onGetRoot recorded. handleState leaves the
     * screens alone when this is a car package.
     */
    var clientPackage: String = ""

    /**
     * Forwards the service's lifecycle events so that lifecycleScope works. Each lifecycle
     * override calls its matching pre-super hook before calling super.
     */
    val lifecycleBinding = ServiceLifecycleDispatcher(this)

    /**
     * Passed to every audio focus request. Its lostInSession counter is reset to 0 whenever focus
     * is granted.
     */
    val focusListener = m2.AudioFocusListener(this, 1)

    /**
     * Posted on mainHandler 2 s after each foreground start.
     */
    val startupTask = StartupTask(this, 28)

    val serviceCallback = ServiceCallback(this)

    val playerCallback = PlayerCallback(this)

    init {
        WindowTouchListener(this, 3)
    }

    var pendingSeek = -1L

    val lazyHolder: Lazy<Any> = lazy(ServiceLazy(this, 1))

    /**
     * The thread that constructed the service. runOnServiceThread compares the calling thread
     * against it.
     */
    val serviceThread: Thread = Thread.currentThread()

    /**
     * Records the latest parentId passed to onLoadChildren. parentMediaId reads and writes the
     * same field.
     */
    var parentId: String = ""

    /**
     * Each of these is built by ServiceLazy with its own selector on first access. lazyScope,
     * lazyRouter and lazyTimer below expose the last three, cast to MediaItem.
     */
    val lazyStore: Lazy<Any> = lazy(ServiceLazy(this, 2))
    val lazyCache: Lazy<Any> = lazy(ServiceLazy(this, 3))
    val lazyProvider: Lazy<Any> = lazy(ServiceLazy(this, 4))
    val lazyRegistry: Lazy<Any> = lazy(ServiceLazy(this, 5))

    /**
     * Runs r at once when called on the constructing thread. On any other thread it posts r to the
     * main looper, so r has not yet run when this method returns.
     */
    fun runOnServiceThread(r: Runnable) {
        if (Thread.currentThread() !== serviceThread) {
            mainHandler.post(r)
        } else {
            r.run()
        }
    }

    /**
     * Runs under the service's monitor. A false value posts ServiceTask 9 and has
     * updateNotification(false) rebuild the notification off the main thread; a true value only
     * stores the flag.
     */
    @Synchronized
    fun setPlaying(playing: Boolean) {
        this.playing = playing

        if (!this.playing) {
            mainHandler.post(ServiceTask(this, 9))

            updateNotification(false)
        }
    }

    /**
     * Comes from the dispatcher, so lifecycleScope is cancelled when onServicePreSuperOnDestroy
     * moves the lifecycle to destroyed.
     */
    override
    val lifecycle: Lifecycle
        get() = this.lifecycleBinding.lifecycle

    /**
     * Only an intent with the media browser action gets the browser's binder from super. Any other
     * bind gets an empty Binder that exposes no interface.
     */
    override
    fun onBind(intent: Intent): IBinder? {
        this.lifecycleBinding.onServicePreSuperOnBind()
        return if ("android.media.browse.MediaBrowserService" == intent.action) {
            super.onBind(intent)
        } else Binder()
    }

    /** The screen's orientation when the window was last placed: only a turn swaps its place (not a dark theme or a language). */
    private var orientation = Configuration.ORIENTATION_UNDEFINED

    override
    fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Compares the new orientation with the one stored at the last change, or with the one
        // seeded in onCreate. Changes such as theme or locale therefore leave turned false and
        // only re-clamp the window.
        val turned = newConfig.orientation != orientation
        orientation = newConfig.orientation
        // The window is moved only when the current track shows the overlay, picture-in-picture is
        // off and the window is not hidden.
        if (currentTrack().showsOverlay() && !Options.pip && !windowHidden) {
            val landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
            val params = this.layoutParams
            if (params != null) {
                val x = params.x
                val screenWidth = ScreenUtils.screenSize(this, true).x
                val screenHeight = ScreenUtils.screenSize(this, true).y
                // A turn maps the old corner to the new screen, measured after the turn. For
                // example, in portrait x=100 and y=400; after turning to landscape x becomes 400
                // and y becomes screenHeight−100. Turning back uses x = screenWidth−y and y = old
                // x.
                if (turned && landscape) {
                    params.x = params.y
                    params.y = screenHeight - x
                } else if (turned) {
                    params.x = screenWidth - params.y
                    params.y = x
                }
                // The clamps keep the whole window on screen. Its left and top edges stay at 0 or
                // more, and its right edge stays within the screen width.
                if (params.x < 0) {
                    params.x = 0
                }
                if (params.y < 0) {
                    params.y = 0
                }
                if (params.x + params.width > screenWidth) {
                    params.x = screenWidth - params.width
                }
                // The bottom edge must stay above screenHeight minus the status bar height. For
                // example, with a 1080 px screen, a 60 px status bar and a 300 px tall window, y
                // is capped at 720.
                val maxY = screenHeight - ViewUtils.statusBarHeight
                if (params.y + params.height > maxY) {
                    params.y = maxY - params.height
                }
                // Pushes the clamped parameters to the window manager through updateWindowLayout.
                refreshWindow()
            }
        }
    }

    override
    fun onCreate() {
        super.onCreate()
        // Seeds the stored orientation so that the first onConfigurationChanged compares against
        // the real starting orientation.
        orientation = resources.configuration.orientation
        this.lifecycleBinding.onServicePreSuperOnCreate()
        this.notification = PlaybackNotification(this)
        val manager = packageManager
        var intent: Intent? = null
        if (manager != null) {
            intent = manager.getLaunchIntentForPackage(packageName)
        }
        var pendingIntent: PendingIntent? = null
        if (intent != null) {
            // The session activity reopens the app's launch intent. It stays null when the package
            // manager has no launch intent for the package.
            pendingIntent = PendingIntent.getActivity(this, 0, intent, 335544320)
        }
        // The session is made active at once, with MediaSessionCallback handling commands from
        // controllers.
        val session = MediaSessionCompat(this, "AT Player").apply {
            setSessionActivity(pendingIntent)
            setCallback(MediaSessionCallback())
            isActive = true
        }
        this.mediaSession = session

        // A null token throws, and so does a token that is already set, so onCreate must run only
        // once for each service object.
        val sessionToken = session.sessionToken
            ?: throw IllegalArgumentException("Session token may not be null")
        if (this.sessionToken != null) {
            throw IllegalStateException("The session token has already been set")
        }
        this.sessionToken = sessionToken

        // Published only after the session and token exist. showBubble, togglePlayback and
        // isCurrentItemReady reach the service through it.
        instance = this

        val connection = CarConnection(
            this
        )
        this.carConnection = connection
        ActivityUtils.registerReceiverCompat(
            this,
            connection.receiver,
            IntentFilter("androidx.car.app.connection.action.CAR_CONNECTION_UPDATED")
        )
        val projection = arrayOf("CarConnectionState")
        // Starts the asynchronous car-connection query with token 42. The result is delivered to
        // connection.queryHandler, and later updates arrive through the receiver registered just
        // above.
        connection.queryHandler.startQuery(42, null, CarConnection.uri, projection, null, null, null)
    }


    @Deprecated("Deprecated in Java")
    override
    /**
     * Calls the dispatcher's start hook before the deprecated super method, in the same order as
     * the other lifecycle overrides.
     */
    fun onStart(intent: Intent?, startId: Int) {
        this.lifecycleBinding.onServicePreSuperOnStart()
        @Suppress("DEPRECATION")
        super.onStart(intent, startId)
    }


    override
    fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        super.onStartCommand(intent, flags, startId)
        // A null intent leads to no work, and the service asks not to be restarted.
        if (intent == null) {
            return START_NOT_STICKY
        }
        val action = intent.action
        if (action != null) {
            // This action does all of the playback setup. A repeated call re-registers the
            // receivers and replaces the controller and the window parameters, but reuses the
            // window layout and the headset receiver.
            if ("com.atpc.foreground" == action) {
                this.foreground = true
                // A failure to go foreground is reported, and the setup below still continues.
                try {
                    val builder = androidx.core.app.NotificationCompat.Builder(this, PlaybackNotification.CHANNEL_ID)
                    builder.setSmallIcon(2131231390)
                    builder.setContentTitle(getString(2131886815))
                    val foregroundNotification = builder.build()
                    // Takes the ForegroundCompat path where SdkVersion says a foreground type is
                    // needed, and calls plain startForeground everywhere else.
                    if (SdkVersion.needsForegroundType()) {
                        ForegroundCompat.start(this, foregroundNotification)
                    } else {
                        startForeground(PlaybackNotification.ID, foregroundNotification)
                    }
                } catch (ex: Exception) {
                    ErrorReporter.report(ex, *ErrorReporter.details(ex, true))
                }
                windowManager = getSystemService(WINDOW_SERVICE) as WindowManager?

                playerController = PlayerController(
                    this,
                    ServiceLazy(this, 0)
                )
                // The wake lock is created here but not acquired. onDestroy releases it.
                val systemService = getSystemService(POWER_SERVICE) as PowerManager?
                if (systemService != null) {
                    // The lock is not reference counted, so the single release in onDestroy frees
                    // it however many times it was acquired.
                    val lock = systemService.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, PlayerService::class.java.name)
                    wakeLock = lock
                    lock?.setReferenceCounted(false)
                }

                // Starts with width and height 0, so the first refreshWindow sizes the window from
                // the screen and the saved place.
                layoutParams = WindowManager.LayoutParams(
                    0,
                    0,
                    phoneWindowType,
                    16777736,
                    -3
                )
                // x and y count from the screen's top-left corner, as the drag and the saved place read them.
                layoutParams?.gravity = 51

                // The floating window: the video's view, dragged over other apps, or while the
                // player is open on the main screen passing its gestures on to it.
                if (windowLayout == null) {
                    // The layout is built once and kept in the companion object, so it outlives a
                    // repeated foreground start. Its touch handler chooses between swipe and drag
                    // on every event.
                    val layout = LayoutInflater.from(this).inflate(com.at.R.layout.player_window, null) as FrameLayout
                    val drag = app.player.helpers.PipDragListener(this)
                    val swipe = app.player.helpers.PlayerSwipeListener(this)
                    layout.setOnTouchListener { v, event -> (if (playerShown) swipe else drag).onTouch(v, event) }
                    windowLayout = layout
                }

                //Disable Animation
                try {
                    // Sets the PRIVATE_FLAG_NO_MOVE_ANIMATION bit, looked up by reflection, so
                    // that window moves are not animated. If the field is missing, the exception
                    // is reported and the window keeps its default flags.
                    val clazz = Class.forName("android.view.WindowManager\$LayoutParams")
                    val privateFlags = clazz.getField("privateFlags")
                    val flag = clazz.getField("PRIVATE_FLAG_NO_MOVE_ANIMATION")
                    val current = privateFlags.getInt(this.layoutParams)
                    privateFlags.setInt(
                        this.layoutParams,
                        flag.getInt(this.layoutParams) or current
                    )
                } catch (excep: Exception) {
                    ErrorReporter.report(excep)
                }

                // Unregisters the previous set first, so a repeated start never leaves two network
                // or screen receivers registered.
                if (receiversRegistered) {
                    unregisterReceivers()
                }
                // A fresh network receiver is created each time, with an empty listener list,
                // firstBroadcast set and no known last connection state.
                val receiver = NetworkStateReceiver()
                receiver.listeners = ArrayList()
                receiver.firstBroadcast = true
                receiver.lastConnected = null
                this.networkReceiver = receiver
                receiver.listeners.add(NetworkListener())
                this.networkReceiver?.let {
                    ActivityUtils.registerReceiverCompat(
                        this,
                        it,
                        IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
                    )
                }

                // The headset receiver and its filter are built once with priority 1000 and reused
                // on later starts.
                if (headsetReceiver == null) {
                    headsetReceiver = HeadsetReceiver()
                    headsetFilter = IntentFilter()
                    headsetFilter?.addAction("android.intent.action.HEADSET_PLUG")
                    headsetFilter?.addAction("android.media.AUDIO_BECOMING_NOISY")
                    headsetFilter?.priority = 1000
                }
                val broadcastReceiver = headsetReceiver
                if (broadcastReceiver != null) {
                    val intentFilter = headsetFilter
                    if (intentFilter != null) {
                        ActivityUtils.registerReceiverCompat(this, broadcastReceiver, intentFilter)
                    }
                }
                val intentFilter2 = IntentFilter()
                intentFilter2.addAction("android.intent.action.SCREEN_OFF")
                intentFilter2.addAction("android.intent.action.USER_PRESENT")

                // Reacts to the screen turning off and to the user unlocking the device.
                val broadcastReceiver2 = ScreenStateReceiver(0)
                this.screenReceiver = broadcastReceiver2
                ActivityUtils.registerReceiverCompat(this, broadcastReceiver2, intentFilter2)

                // Marks the three receivers as registered, sizes the window, records the start
                // time for ServiceStats and runs the startup task 2 s later.
                receiversRegistered = true
                refreshWindow()
                ServiceStats.startedAt = System.currentTimeMillis()
                mainHandler.postDelayed(this.startupTask, 2000L)
            } else if ("com.atpc.widgets.previous" == action) {
                // With an empty list, previousTrack returns null, so playPrevious does nothing
                // after the toast and handleState(2).
                if (NowPlaying.current.isEmpty()) {
                    ToastHelper.showResource(this, 2131886815, 1)
                    handleState(2)
                }
                playPrevious()
            } else if ("com.atpc.widgets.play" == action) {
                if (NowPlaying.current.isEmpty()) {
                    ToastHelper.showResource(this, 2131886815, 1)
                    handleState(1)
                } else {
                    togglePlayback(false)
                }
            } else if ("com.atpc.widgets.pause" == action) {
                if (NowPlaying.current.isEmpty()) {
                    ToastHelper.showResource(this, 2131886815, 1)
                    handleState(2)
                } else {
                    togglePlayback(false)
                }
            } else if ("com.atpc.widgets.next" == action) {
                if (NowPlaying.current.isEmpty()) {
                    ToastHelper.showResource(this, 2131886815, 1)
                    handleState(2)
                } else {
                    playNext(true)
                }
            }
        }
        // Every action, including an unknown one, asks not to be restarted.
        return START_NOT_STICKY
    }


    override
    fun onDestroy() {
        // The dispatcher hook runs first. instance is cleared next, so no caller can reach the
        // service while it is being torn down.
        this.lifecycleBinding.onServicePreSuperOnDestroy()
        instance = null
        ServiceStats.startedAt = -1L
        ServiceStats.lastEventAt = -1L

        foreground = false

        // Options are saved before any state is dropped.
        OptionsStore.save(
            this
        )
        // running is cleared, and then the network, headset and screen receivers are unregistered
        // once.
        running = false
        unregisterReceivers()

        val connection = this.carConnection
        if (connection != null) {
            connection.context.unregisterReceiver(connection.receiver)
        }

        // Releases the wake lock and detaches the floating window before the controller goes.
        val lock = wakeLock
        lock?.release()
        removeWindow(windowLayout)
        removeWindow(null)
        // The player is paused and the effects are released while the controller still exists, and
        // only then is the controller dropped.
        if (playerController != null) {
            pauseIfPlaying()
            releaseEffects()
            playerController = null
        }

        windowLayout = null

        // Tells the main activity, if one exists, that the service is gone.
        BaseApplication.mainActivity?.onServiceDestroyed()

        // Cancels the playback notification and unregisters the notification object, which also
        // acts as a receiver, both through its own service.
        val playbackNotification = this.notification
        if (playbackNotification != null) {
            androidx.core.app.NotificationManagerCompat.from(
                playbackNotification.service
            )
                .cancel(PlaybackNotification.ID)
        }
        val notificationReceiver = this.notification
        if (notificationReceiver != null) {
            notificationReceiver.service.unregisterReceiver(notificationReceiver)
        }

        // Clears the pending callbacks of every handler, including the shared mainHandler, so no
        // delayed task runs against the destroyed service.
        controlsHandler?.let { ViewUtils.clearHandler(it) }
        pendingHandler?.let { ViewUtils.clearHandler(it) }

        ViewUtils.clearHandler(mainHandler)
        activityHandler?.let { ViewUtils.clearHandler(it) }

        // The session is deactivated and released as the last step, just before super.onDestroy.
        mediaSession?.apply {
            isActive = false
            release()
        }
        super.onDestroy()
    }

    /**
     * Disables, releases and nulls the effects in a fixed order: equalizer, virtualizer, reverb,
     * bass boost. An IllegalStateException is reported, and any effects after the one that threw
     * keep their objects.
     */
    fun releaseEffects() {
        try {
            this.equalizer?.setEnabled(false)
            this.equalizer?.release()
            this.equalizer = null

            this.virtualizer?.setEnabled(false)
            this.virtualizer?.release()
            this.virtualizer = null

            this.presetReverb?.setEnabled(false)
            this.presetReverb?.release()
            this.presetReverb = null

            this.bassBoost?.setEnabled(false)
            this.bassBoost?.release()
            this.bassBoost = null
        } catch (e1: IllegalStateException) {
            ErrorReporter.report(e1)
        }

    }


    /**
     * Asks for full audio focus with music attributes, and focus changes are delivered on the main
     * looper. It returns true only when focus is granted, and false when there is no audio manager
     * or the request is not granted.
     */
    fun requestAudioFocus(): Boolean {
        val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager?
        val result: Int
        if (audioManager != null) {
            val listener = focusListener
            val handler = Handler(Looper.getMainLooper())
            if (listener == null) {
                throw IllegalArgumentException("OnAudioFocusChangeListener must not be null")
            }
            val sdk = Build.VERSION.SDK_INT
            val builder = AudioAttributesCompat.Builder()
            builder.setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC)
            val attributes = builder.build()
            val request = androidx.media.AudioFocusRequestCompat.Builder(androidx.media.AudioManagerCompat.AUDIOFOCUS_GAIN).setOnAudioFocusChangeListener(listener, handler).setAudioAttributes(attributes).build()
            result = androidx.media.AudioManagerCompat.requestAudioFocus(audioManager, request)
            // A grant resets the listener's count of focus losses for this session.
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) listener.lostInSession = 0
        } else {
            result = -1
        }
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    /**
     * Does nothing unless the layout exists, is not yet attached, and the current track shows the
     * overlay.
     */
    fun attachWindow() {
        val layout = windowLayout
        if (layout != null && layout.parent == null && currentTrack().showsOverlay()) {
            windowHidden = false

            try {
                // When the screen is unlocked, the window is added with the phone or overlay type.
                // When it is locked, the error type is used only below Android O; on O and later
                // nothing is added, although windowHidden has already been cleared.
                if (!ActivityUtils.isLocked(
                        this
                    )
                ) {
                    layoutParams?.type = phoneWindowType
                    addWindow()
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        layoutParams?.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
                        addWindow()
                    }
                }
            } catch (e: Exception) {
                ErrorReporter.report(e)
            }

        }
    }


    fun addWindow() {
        // A window is added only with picture-in-picture off and for a non-local track or a local
        // video. It also needs the overlay permission and a track that shows the overlay.
        if (!Options.pip && (!isLocalTrack() || currentTrack().isVideo())) {
            if (Settings.canDrawOverlays(this) && currentTrack().showsOverlay()) {
                // Skips the add when the layout is already attached. An IllegalStateException from
                // the window manager is reported.
                if (windowLayout?.parent == null) {
                    try {
                        Settings.canDrawOverlays(this)
                        windowManager?.addView(windowLayout, layoutParams)
                        refreshWindow()
                    } catch (e1: IllegalStateException) {
                        ErrorReporter.report(e1)
                    }
                }
            }
        }
    }

    /**
     * Returns true only when the view was attached and was removed at once. Nothing is removed
     * while picture-in-picture is on or without the overlay permission.
     */
    fun removeWindow(v: FrameLayout?): Boolean {
        var removed = false
        try {
            if (!Options.pip && v != null && v.parent != null) {
                if (Settings.canDrawOverlays(this)) {
                    windowManager?.removeViewImmediate(v)
                    removed = true
                }
            }
        } catch (ise: Exception) {
            ErrorReporter.report(ise)
        }
        return removed
    }

    /**
     * Clears the previous hide and posts ServiceTask 23 on a new main-looper handler 2.5 s later.
     */
    fun scheduleHideControls() {
        controlsHandler?.let { ViewUtils.clearHandler(it) }
        val handler = Handler(Looper.getMainLooper())
        controlsHandler = handler
        handler.postDelayed(ServiceTask(this, 23), 2500L)
    }

    /**
     * Only local tracks can seek. The seek is posted to the controller's handler as SeekTask, and
     * other tracks ignore it.
     */
    @Synchronized
    fun seekTo(position: Long) {
        if (isLocalTrack()) {
            val controller = playerController
            if (controller != null) {
                try {
                    controller.handler.post(com.ironsource.SeekTask(controller, position, 2))
                } catch (ilse: IllegalStateException) {
                    ErrorReporter.report(ilse)
                }
            }
        }
    }

    /**
     * Returns early when the strength is 0 and no effect exists yet. Otherwise each call releases
     * the old effect and creates a new one on the given session.
     */
    fun applyBassBoost(audioSessionId: Int) {
        if (Options.bassBoostStrength == 0 && this.bassBoost == null) {
            return
        }
        try {
            this.bassBoost?.release()
            this.bassBoost = BassBoost(0, audioSessionId)
            // If the new effect is disabled or already at the wanted strength, it is enabled and
            // set only for a positive strength. For example, strength 500 on a disabled effect
            // enables it and sets 500, while strength 0 leaves a new disabled effect.
            if (!this.bassBoost!!.enabled || this.bassBoost?.roundedStrength?.toInt() == Options.bassBoostStrength) {
                if (this.bassBoost == null || this.bassBoost!!.enabled || Options.bassBoostStrength <= 0) {
                    return
                }
                this.bassBoost!!.enabled = true
                this.bassBoost!!.setStrength(Options.bassBoostStrength.toShort())
            } else {
                // An enabled effect at a different strength gets the new strength, and a strength
                // of 0 then disables it.
                this.bassBoost?.setStrength(Options.bassBoostStrength.toShort())
                if (Options.bassBoostStrength == 0) {
                    this.bassBoost?.enabled = false
                }
            }
        } catch (e: RuntimeException) {
            ErrorReporter.report(e)
        }

    }

    /**
     * Uses the same create-and-compare steps as applyBassBoost, with the preset number instead of
     * a strength.
     */
    fun applyReverb(audioSessionId: Int) {
        if (Options.reverbPreset == 0 && this.presetReverb == null) {
            return
        }
        try {
            this.presetReverb?.release()
            this.presetReverb = PresetReverb(0, audioSessionId)
            if (!this.presetReverb!!.enabled || this.presetReverb?.preset?.toInt() == Options.reverbPreset) {
                if (this.presetReverb == null || this.presetReverb!!.enabled || Options.reverbPreset <= 0) {
                    return
                }
                // The preset is applied before the effect is enabled, so it starts with the chosen
                // preset.
                this.presetReverb!!.setPreset(Options.reverbPreset.toShort())
                this.presetReverb!!.enabled = true
            } else {
                this.presetReverb?.setPreset(Options.reverbPreset.toShort())
                if (Options.reverbPreset == 0) {
                    this.presetReverb?.enabled = false
                }
            }
        } catch (e: RuntimeException) {
            ErrorReporter.report(e)
        }

    }

    /**
     * Uses the same steps as applyBassBoost. Virtualization is forced to binaural before the
     * strength is set.
     */
    fun applyVirtualizer(audioSession: Int) {
        if (Options.virtualizerStrength == 0 && this.virtualizer == null) {
            return
        }
        try {
            this.virtualizer?.release()
            this.virtualizer = Virtualizer(0, audioSession)
            // A disabled effect, or one already at the wanted strength, is enabled only for a
            // positive strength.
            if (!this.virtualizer!!.enabled
                || this.virtualizer?.roundedStrength?.toInt() == Options.virtualizerStrength
            ) {
                if (this.virtualizer == null || this.virtualizer!!.enabled || Options.virtualizerStrength <= 0) {
                    return
                }
                this.virtualizer!!.enabled = true
                this.virtualizer!!.forceVirtualizationMode(Virtualizer.VIRTUALIZATION_MODE_BINAURAL)
                this.virtualizer!!.setStrength(Options.virtualizerStrength.toShort())
            } else {
                this.virtualizer?.forceVirtualizationMode(Virtualizer.VIRTUALIZATION_MODE_BINAURAL)
                this.virtualizer?.setStrength(Options.virtualizerStrength.toShort())
                if (Options.virtualizerStrength == 0) {
                    this.virtualizer?.enabled = false
                }
            }
        } catch (e: RuntimeException) {
            ErrorReporter.report(e)
        }

    }

    /**
     * Rebuilds the floating bubble from scratch and shows it. Any earlier bubble window is removed
     * first, and its view fields are reset so that they are inflated again below.
     */
    fun showBubble() {
        pendingHandler?.let { ViewUtils.clearHandler(it) }
        openActivityPending = false
        synchronized(this) {}
        val bubbleView = FloatingBubble.instance.value
        NowPlaying.floatingShown = true
        // Without a live service instance, the bubble is only marked as shown and no window is
        // built.
        bubbleView.service = instance
        if (bubbleView.service == null) {
            return
        }
        // The reset runs only when the bubble still had a window manager. Without one, an old root
        // view stays and is not inflated again.
        val manager = bubbleView.windowManager
        if (manager != null) {
            val root = bubbleView.rootView
            if (root != null) {
                try {
                    manager.removeView(root)
                } catch (e1: Exception) {
                    ErrorReporter.report(e1)
                }
            }
            bubbleView.windowManager = null
            bubbleView.layoutParams = null
            bubbleView.inflater = null
            bubbleView.rootView = null
        }
        // The flags passed to the constructor are replaced by Int.MIN_VALUE a few lines below.
        val params = WindowManager.LayoutParams(-1, -1, phoneWindowType, 16778248, -3)
        bubbleView.layoutParams = params
        params.gravity = 83
        params.flags = Int.MIN_VALUE
        if (bubbleView.windowManager == null) {
            val service = instance
            if (service != null) {
                bubbleView.windowManager = service.getSystemService(WINDOW_SERVICE) as WindowManager?
            }
        }
        if (bubbleView.inflater == null) {
            val service = instance
            if (service != null) {
                bubbleView.inflater = service.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater?
            }
        }
        // Inflates the bubble layout, finds its views and wires the close, action and swipe
        // listeners. The title and artist are filled from the current track.
        if (bubbleView.rootView == null) {
            val view = bubbleView.inflater?.inflate(2131558709, null)
            bubbleView.rootView = view
            view?.isSoundEffectsEnabled = false
            val icon = bubbleView.rootView?.findViewById<ImageView>(2131363505)
            val label = bubbleView.rootView?.findViewById<TextView>(2131363503)
            bubbleView.titleText = bubbleView.rootView?.findViewById<TextView>(2131363483)
            bubbleView.artistText = bubbleView.rootView?.findViewById<TextView>(2131361793)
            val closeView = bubbleView.rootView?.findViewById<View>(2131362005)
            closeView?.setOnClickListener(BubbleClickListener(bubbleView, 0))
            closeView?.setOnTouchListener(BubbleDragListener(bubbleView, instance))
            val firstDot = bubbleView.rootView?.findViewById<View>(2131362061)
            val secondDot = bubbleView.rootView?.findViewById<View>(2131362060)
            bubbleView.dotViews = arrayOf(firstDot, secondDot, bubbleView.rootView?.findViewById(2131362059))
            bubbleView.messageText = bubbleView.rootView?.findViewById<TextView>(2131362188)
            bubbleView.panel = bubbleView.rootView?.findViewById(2131363036)
            bubbleView.statusText = bubbleView.rootView?.findViewById<TextView>(2131363026)
            bubbleView.actionButton = bubbleView.rootView?.findViewById<Button>(2131362012)
            val background = bubbleView.rootView?.findViewById<RelativeLayout>(2131363504)
            bubbleView.background = background
            // The bubble's background takes the color currently used by the playback notification.
            background?.setBackgroundColor(PlaybackNotification.color)
            bubbleView.refreshLayout()
            if (instance != null) {
                val track = currentTrack()
                bubbleView.titleText?.text = track.title
                bubbleView.artistText?.text = track.artist
            }
            bubbleView.refreshState()
            bubbleView.actionButton?.setOnClickListener(BubbleClickListener(bubbleView, 1))
            icon?.setOnTouchListener(BubbleSwipeListener(icon, bubbleView, label))
        }
        // The window is added only with the overlay permission. It starts at alpha 0.3, and
        // BubbleFadeTask runs on its own timer every 50 ms after a 250 ms delay.
        if (Settings.canDrawOverlays(instance) && bubbleView.windowManager != null) {
            val root = bubbleView.rootView
            if (root != null && bubbleView.layoutParams != null) {
                root.setOnTouchListener(WindowTouchListener(bubbleView, 4))
                bubbleView.fading = true
                bubbleView.alpha = 0.3F
                val timer = Timer()
                timer.schedule(BubbleFadeTask(bubbleView, timer, 0), 250L, 50L)
                bubbleView.windowManager?.addView(bubbleView.rootView, bubbleView.layoutParams)
            }
        }
    }

    /**
     * Brings MainActivity forward through a PendingIntent with request code 1040, separate from
     * openActivity's code 0. A cancelled intent is reported.
     */
    fun bringActivityToFront() {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(604110848)
        val pendingIntent =
            PendingIntent.getActivity(this, 1040, intent, 201326592)
        try {
            pendingIntent.send()
        } catch (pie: PendingIntent.CanceledException) {
            ErrorReporter.report(pie)
        }

    }

    /**
     * Flips controlsVisible and posts a 300 ms fade for each control view. All views share one
     * animation object.
     */
    fun toggleControls() {
        val alphaAnimation: Animation
        val visibility: Int

        if (controlsVisible) {
            alphaAnimation = AlphaAnimation(1f, 0.0f)
            controlsVisible = false
            visibility = View.INVISIBLE
        } else {
            alphaAnimation = AlphaAnimation(0.0f, 1f)
            controlsVisible = true
            visibility = View.VISIBLE
        }
        alphaAnimation.duration = 300
        for (view in controlViews) {
            mainHandler.post(ViewAnimationTask(view, visibility, alphaAnimation, 5))
        }
    }

    /**
     * The flag is cleared before unregistering. If one unregister throws, it is reported and the
     * receivers after it stay registered.
     */
    fun unregisterReceivers() {
        if (this.receiversRegistered) {
            this.receiversRegistered = false
            try {
                unregisterReceiver(networkReceiver)
                unregisterReceiver(headsetReceiver)
                unregisterReceiver(screenReceiver)
            } catch (e1: IllegalArgumentException) {
                ErrorReporter.report(e1)
            }
        }
    }

    fun applyEqualizer() {
        // With the equalizer off, the effects that exist are switched off.
        if (!Options.eqEnabled) {
            this.bassBoost?.enabled = false
            this.virtualizer?.enabled = false
            this.presetReverb?.enabled = false
            return
        }
        try {
            // An equalizer that exists but is disabled is enabled here. Without this step, a new
            // equalizer from setupEqualizer would never get its levels.
            if (this.equalizer != null && true != this.equalizer?.enabled) {
                this.equalizer?.enabled = true
            }
            // A stored index of -1 selects the custom levels; any other is a preset of the table
            // below, whatever presets the device's equalizer has.
            val type = Options.eqPresetIndex
            // Negative means not yet queried. The band count is read from the device once and
            // then kept.
            if (this.bandCount < 0) {
                // When no equalizer exists, the count becomes 0 and is kept. It is not read again
                // later.
                this.bandCount = this.equalizer?.numberOfBands ?: 0
            }
            val bands = this.bandCount
            // An index outside the preset table throws inside presetLevels, and the catch below
            // reports it.
            val sequence = presetLevels(type)
            val levelTexts =
                OptionsStore.valueOrDefault(
                    sequence,
                    AppUtils.defaultBandLevels(
                        bands.toInt()
                    )
                )
                    .split(",")
                    .toTypedArray()
            val levels: ShortArray?
            if (levelTexts.isEmpty()) {
                levels = null
            } else {
                levelTexts.contentToString()
                // Each entry is parsed as a float and then truncated. For example, preset 0 gives
                // "300,0,0,0,300", which becomes levels 300, 0, 0, 0 and 300.
                levels = ShortArray(levelTexts.size) { index ->
                    levelTexts[index].toFloat().toInt().toShort()
                }
            }
            if (levels == null) {
                return
            }
            // No levels are applied when there is no equalizer or it is still disabled.
            if (this.equalizer == null || this.equalizer?.enabled != true) {
                return
            }
            for (band in levels.indices) {
                val equalizer = this.equalizer
                // A band is written only when its current level differs from the stored one.
                if (equalizer == null || equalizer.getBandLevel(band.toShort()) != levels[band]) {
                    this.equalizer?.setBandLevel(band.toShort(), levels[band])
                }
            }
        } catch (e1: Exception) {
            ErrorReporter.report(e1)
        }

    }

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot {
        val isRoot = (!clientPackageName.isBlank() &&
                (android.os.Process.SYSTEM_UID == clientUid || android.os.Process.myUid() == clientUid || clientPackageName == "com.android.systemui"
                        || clientPackageName == "com.google.android.wearable.app" || isAutoPackage(clientPackageName)))

        // The system UI is recorded as the client only while the main activity is visible. Any
        // other caller is always recorded.
        if (ActivityUtils.isActivityVisible(BaseApplication.mainActivity) || clientPackageName != "com.android.systemui") {
            this.clientPackage = clientPackageName
        }

        val bundle = Bundle()

        bundle.putBoolean("android.media.browse.SEARCH_SUPPORTED", isRoot)
        bundle.putBoolean("android.media.browse.CONTENT_STYLE_SUPPORTED", true)
        bundle.putInt("android.media.browse.CONTENT_STYLE_BROWSABLE_HINT", 2)
        bundle.putInt("android.media.browse.CONTENT_STYLE_PLAYABLE_HINT", 1)

        // Both roots carry the same content-style hints; only SEARCH_SUPPORTED differs between
        // them.
        return if (isRoot) BrowserRoot("__ROOT__", bundle) else BrowserRoot("@empty@", bundle)
    }

    /**
     * Does nothing while the user has hidden the window, and also for local audio tracks.
     */
    fun refreshWindow() {
        if (!this.userHidden && (!isLocalTrack() || currentTrack().isVideo())) {
            // A window not sized yet (or hidden to 1x1) gets the saved position, the chosen size's
            // width (ViewUtils.windowWidth) and 16:9.
            val params = layoutParams ?: return
            // The width is taken from ViewUtils.windowWidth and the height from the 16:9 video
            // height, and that height is stored in ViewUtils.overlayHeight. For example, a 640 px
            // width gives a height of 360 px.
            if (params.width <= 1) {
                val screen = ScreenUtils.screenSize(this, true)
                params.width = ViewUtils.windowWidth(screen)
                params.height = ViewUtils.videoHeight(params.width)
                ViewUtils.overlayHeight = params.height
                app.core2.PlayerController.placeAtSavedPlace(params, screen)
            }
            // Applies the parameters whether or not they were resized above, and only when the
            // layout is attached.
            updateWindowLayout(windowLayout, params)
        }
    }

    /**
     * Does nothing while the equalizer option is off. Otherwise it releases all four effects, not
     * just the equalizer, before creating a new one.
     */
    fun setupEqualizer(audioSessionId: Int) {
        try {
            if (!Options.eqEnabled) {
                return
            }
            releaseEffects()
            this.equalizer = Equalizer(0, audioSessionId)
            // The equalizer is created disabled, and applyEqualizer enables it and then writes the
            // band levels.
            this.equalizer?.enabled = false
            applyEqualizer()
        } catch (exception: Exception) {
            ErrorReporter.report(exception)
        }
    }

    fun handleQuery(query: String) {
        if (query.length == 0) {
            val label: String = PlaybackTexts.label
            val url = currentTrack().url
        }
    }

    fun handleState(state: Int) {
        // A service that has not gone foreground is bound first, so the state task below has a
        // live service.
        if (!this.foreground) {
            ServiceHelper.bindService(
                this.applicationContext
            )
        }
        // Car clients and the start's own auto-play (3 and 4) leave the screens alone; any other client
        // brings the activity forward when it is not visible.
        if (state != 3 && state != 4 && !isAutoPackage(this.clientPackage)) {
            if (!ActivityUtils.isActivityVisible(
                    BaseApplication.mainActivity
                )
            ) {
                bringActivityToFront()
            }
        }
        // State 3 or 4 never reaches StateTask. The first one only sets initialStateSeen, and
        // later ones restore the saved state.
        if (state == 3 || state == 4) {
            if (!this.initialStateSeen) {
                this.initialStateSeen = true
            } else {
                // A restore needs a non-empty list and a saved position. It posts RestoreStateTask
                // with the saved list position, the saved offset, the shuffle setting, the playing
                // flag and the player's current position.
                if (NowPlaying.current.isNotEmpty() && Options.playlistPosition != -1) {
                    val playlistPosition = Options.playlistPosition
                    val positionMs = Options.positionMs
                    val position = currentPosition()
                    val shuffle = Options.shuffle
                    val isPlaying = this.playing
                    // The restore is posted only while the main activity is visible.
                    if (ActivityUtils.isActivityVisible(
                            BaseApplication.mainActivity
                        )
                    ) {
                        BaseApplication.handler.post(
                            RestoreStateTask(
                                playlistPosition,
                                positionMs,
                                shuffle,
                                isPlaying,
                                position
                            )
                        )
                    }
                }
                return
            }
        }
        // With an empty list, the state is dropped without posting any task.
        if (NowPlaying.current.isNotEmpty()) {
            mainHandler.post(StateTask(state, this, 11))
        }
    }

    /**
     * Runs under the service's monitor. A window shrunk to 1 px by hideWindow has width 1, so only
     * a window that was never sized gets refreshed here.
     */
    @Synchronized
    fun checkWindow() {
        val params = this.layoutParams
        if (params != null && params.width == 0 && (!isLocalTrack() || currentTrack().isVideo())) {
            refreshWindow()
        }
    }

    /**
     * Clears both hidden flags and restarts the five-second window that openActivity checks before
     * showing its toast.
     */
    fun resetWindow() {
        windowHidden = false
        startTime = System.currentTimeMillis()
        userHidden = false
        refreshMode(this)
    }

    @Synchronized
    fun checkLocal() {
        isLocalTrack()
    }

    fun restoreWindow() {
        // A song keeps the window that it shrank marked hidden, as refreshWindow sizes none for it; so does a
        // video while the user keeps the window dropped below the screen.
        if (windowHidden && !userHidden && (!isLocalTrack() || currentTrack().isVideo())) {
            windowHidden = false
            refreshWindow()
        }
    }

    /**
     * Shrinks the window to 1x1 at x 0 and the saved y instead of removing it, so it stays
     * attached. A later refreshWindow sees width 1 and sizes it again.
     */
    fun hideWindow() {
        if (!backgroundMode) {
            isLocalTrack()
        }
        openActivityPending = false
        pendingHandler?.let { ViewUtils.clearHandler(it) }
        // Marks the window hidden. onConfigurationChanged and restoreWindow both read this flag.
        windowHidden = true
        openActivityPending = false
        isLocalTrack()
        val params = this.layoutParams
        params?.x = 0
        params?.y = Options.y
        params?.width = 1
        params?.height = 1
        updateWindowLayout(windowLayout, params)
    }


    /**
     * Detaches the result so it can be sent after this method returns. The loader runs on an IO
     * coroutine that is tied to the service's lifecycle.
     */
    override fun onLoadChildren(parentId: String, result: Result<List<MediaBrowserCompat.MediaItem>>) {
        result.detach()

        this.parentId = parentId
        lifecycleScope.launch(
            Dispatchers.IO
        ) { MediaChildrenLoader(parentId, this@PlayerService, result).load() }
    }

    /**
     * Returns the local player's position in milliseconds. It returns 0 for other tracks or when
     * no player exists.
     */
    @Synchronized
    fun currentPosition(): Long {
        var position = 0L
        if (isLocalTrack()) {
            val player = playerController?.player
            if (player != null) {
                position = player.currentPosition
            }
        }
        return position
    }

    /**
     * Runs under the service's monitor. nextTrack has already moved Options.playlistPosition, so
     * play() starts the track at the new position from its beginning.
     */
    @Synchronized
    fun playNext(force: Boolean) {
        // An empty result means nothing follows. Only a player that has stopped (ended or failed) is then marked as stopped.
        if (nextTrack(force).isEmpty()) {
            // A player that is still playing keeps the playing flag when nothing follows.
            if (playerController?.isPlaying() != true) {
                setPlaying(false)
            }
        } else {
            play(0L, Options.playlistPosition, force)
            val position = Options.playlistPosition

            if (AppGlobals.instance != null) {
                Options.playlistPosition = position
            }
        }
    }

    /**
     * With refresh set, the notification's artwork URL is cleared and the notification is either
     * updated at once with no image, or the cover is loaded on the notification's handler. The
     * artwork loader is created on first use and then reused.
     */
    fun updateNotification(refresh: Boolean) {
        if (refresh) {
            val track = currentTrack()
            val playbackNotification = this.notification
            if (playbackNotification != null) {
                val coverArt = track.coverArt
                playbackNotification.artworkUrl = ""
                if (TextFormatter.isEmpty(coverArt)) {
                    playbackNotification.update(this, null)
                } else {
                    if (playbackNotification.artworkLoader == null) {
                        playbackNotification.artworkLoader = ArtworkTarget(playbackNotification, this)
                    }
                    PlaybackNotification.handler.post(PostAction(7, coverArt, playbackNotification))
                }
            }
        } else {
            // Without refresh, NotificationUpdateTask rebuilds the notification on an IO coroutine
            // tied to the service's lifecycle.
            val playbackNotification = this.notification
            if (playbackNotification != null) {
                playbackNotification.service.lifecycleScope.launch(
                    Dispatchers.IO,
                    block = NotificationUpdateTask(playbackNotification, this, null)
                )
            }
        }
        // Every call ends with a broadcast to this package's widgets. A failure to send it is
        // reported.
        try {
            sendBroadcast(Intent("com.atpc.widgets.notify.update").setPackage(packageName))
        } catch (ignored: Exception) {
            ErrorReporter.report(ignored)
        }

    }

    /**
     * Opens MainActivity through a PendingIntent, adding a fullscreen extra when expanded is set.
     * A toast is shown first if the window was reset less than 5 s ago.
     */
    fun openActivity(expanded: Boolean) {
        this.activityOpened = true
        if (System.currentTimeMillis() - startTime < 5000L) {
            ToastHelper.show(
                this,
                getString(2131886816))
        }
        pendingHandler?.let { ViewUtils.clearHandler(it) }
        openActivityPending = false
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(276824064)

        if (expanded) {
            val b = Bundle()
            b.putBoolean("fullscreen", true)
            intent.putExtras(b)
        }
        val pendingIntent =
            PendingIntent.getActivity(this, 0, intent, 335544320)
        try {
            pendingIntent.send()
            // Over a locked screen the keyguard is asked to go (SwitchTask 21).
            BaseApplication.handler.post(app.task.SwitchTask(21))
            // After a successful send, ServiceTask 1 runs 5001 ms later, and any earlier one still
            // pending is dropped first.
            if (activityHandler == null) {
                activityHandler = Handler(Looper.getMainLooper())
            }
            activityHandler?.let { ViewUtils.clearHandler(it) }
            activityHandler?.postDelayed(ServiceTask(this, 1), 5001L)
        } catch (pie: PendingIntent.CanceledException) {
            ErrorReporter.report(pie)
        }

    }

    @Synchronized
    fun resumeIfPlaying() {
        // A pause given while a short focus loss holds the song stays when focus comes back.
        app.core2.PlayerController.resumeOnFocus = false
        // With the flag set, togglePlayback(true) attaches the window and then acts on the
        // controller's real state, resuming after focus is granted if the controller is paused.
        if (this.playing) {
            togglePlayback(true)
        }
    }

    /**
     * Runs under the service's monitor. Each early return ends the toggle before the window or the
     * focus logic runs.
     */
    @Synchronized
    fun togglePlayback(force: Boolean) {
        // The queue's song is not the media player's (a generated song looked up, a web song refused offline) while
        // the song before plays on, or has ended and the queue moved on to it: Pause pauses that.
        if (!isLocalTrack() && playerController?.player?.playWhenReady == true) return playerController!!.pauseByUser()
        // A generated song not found yet (only an artist and a title) is looked up again, as the screen's Play does.
        if (currentTrack().isCustom()) return play(0L, Options.playlistPosition, true)
        // A forced toggle, a non-local track or a local video brings the floating window back.
        if (force || !isLocalTrack() || currentTrack().isVideo()) {
            attachWindow()
        }
        // Updates PlaybackFlags.playing from the service flag as it stood before this toggle.
        if (!this.playing) {
            checkLocal()
            PlaybackFlags.playing = false
        } else {
            PlaybackFlags.playing = true
            // While playing, the activity stops showing over the lock screen and stops turning the
            // screen on. Newer SDKs use LockScreen for this, and older ones clear the window
            // flags.
            val activity = BaseApplication.mainActivity
            if (activity != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    LockScreen.disableShowWhenLocked(activity)
                    LockScreen.disableTurnScreenOn(activity)
                } else {
                    activity.window.clearFlags(6815744)
                }
            }

            if (!backgroundMode) {
                isLocalTrack()
            }
        }

        // For local tracks, a playing controller is paused. A paused one resumes only after audio
        // focus is granted; if focus is denied, nothing happens.
        if (isLocalTrack()) {
            playerController?.let { holder ->
                if (holder.isPlaying()) {
                    holder.pauseByUser()
                } else {
                    val service = instance
                    if (service != null && service.requestAudioFocus()) {
                        holder.handler.post(ControllerTask(holder, 3))
                        holder.resume()
                    }
                }
            }
        }
    }

    @Synchronized
    fun playPrevious() {
        // A null means the list is empty, or the list is at its start with repeat off. In both
        // cases nothing plays.
        if (previousTrack() == null) {
            return
        }
        // Plays the new position as a user action, then selects that row in the list view.
        play(0L, Options.playlistPosition, true)
        AppUtils.selectPosition(Options.playlistPosition, false)
    }

    @Synchronized
    fun showWindow() {
        val layout = windowLayout
        if (layout != null) {
            // Attaches the window when it is detached and picture-in-picture is off, with the
            // error window type.
            if (layout.parent == null && !Options.pip) {
                val params = windowLayout?.layoutParams as WindowManager.LayoutParams?
                params?.type = errorWindowType
                addWindow()
            }
        }
    }

    /**
     * Restarts the hide timer only while the controls are visible. A pending activity open is
     * pushed back by 3.5 s.
     */
    fun onUserInteraction() {
        if (controlsVisible) {
            scheduleHideControls()
        }
        if (this.openActivityPending) {
            pendingHandler?.let { ViewUtils.clearHandler(it) }
            val handler = Handler(Looper.getMainLooper())
            this.pendingHandler = handler
            handler.postDelayed(ServiceTask(this, 15), 3500L)
        }
        currentTrack()
    }


    /**
     * Shows the player view only for videos, and binds the controller's player to it each time.
     * Any other track, or show=false, hides it.
     */
    fun updatePlayerView(show: Boolean) {
        if (show) {
            if (currentTrack().isVideo()) {
                if (this.playerView == null) {
                    this.playerView = windowLayout?.findViewById<View>(2131362288) as PlayerView?
                    if (this.playerView != null) {
                        this.playerView!!.player = playerController?.player
                    }
                }
                this.playerView?.visibility = View.VISIBLE

                if (this.playerView != null) {
                    this.playerView!!.player = playerController?.player
                }
            } else {
                this.playerView?.visibility = View.INVISIBLE
            }
            isLocalTrack()
        } else {
            this.playerView?.visibility = View.INVISIBLE
        }
    }

    /**
     * Runs under the service's monitor. It is true only for a local track whose controller reports
     * that it is ready.
     */
    @Synchronized
    fun isReady(): Boolean {
        return isLocalTrack() && playerController?.ready == true
    }

    /**
     * Runs under the service's monitor. The position and list index are stored in Options before
     * anything else, so currentTrack() below reads the new index.
     */
    @Synchronized
    fun play(positionMs: Long, playlistPosition: Int, userAction: Boolean) {

        // A state save that is still waiting is written first, before the position changes.
        if (StateSaver.pendingSince != -1L) {
            StateSaver.instance.value.save(this)
        }

        Options.positionMs = positionMs
        Options.playlistPosition = playlistPosition

        // The window is brought back before the track is checked, so even a placeholder track gets
        // it.
        attachWindow()

        val c = currentTrack()

        if (c.isPlaceholder()) {
            return
        }
        // A start the user asked for (Next, Previous, a swipe, a session's skip) leaves nothing for the start's auto-play.
        if (userAction) {
            // The first one after the start put the country's list in place (CurrentPlaylistUpdater) stores it: stored nowhere,
            // the next start fetched it again and put the kept place on a list that may have changed.
            if (BaseApplication.playlistChanged) {
                BaseApplication.playlistChanged = false
                app.data.PlaylistStore.save(app.playlist2.Playlist.current, app.playlist2.Playlist.current.tracks)
            }
            BaseApplication.autoPlayDone = true
        }
        // Types 150, 160 and 170 rebuild the playlist before playback
        if (c.type == 150 ||
            c.type == 160 ||
            c.type == 170) {
            // The main screen shows the song being looked up, as the notification does, also when none is found.
            BaseApplication.handler.post(UiTask(false, 0))
            // Rebuilds the playlist on an IO coroutine that is not tied to the service's
            // lifecycle, and play() returns without touching the player.
            CoroutineScope(Dispatchers.IO).launch(
                block = PlaylistRebuildTask(this, c, playlistPosition, null)
            )
            return
        }
        // A track that Playability refuses is not counted as a failure. It posts ServiceTask 19
        // and stops there.
        if (!Playability.canPlay(c)) {
            mainHandler.post(ServiceTask(this, 19))
            return
        }
        // An audio-only track that does not use the window shrinks a visible window.
        if (!c.usesWindow() && !c.isVideo() && !windowHidden) {
            hideWindow()
        }
        BaseApplication.handler.post(UiTask(false, 0))
        // While a Cast session is on, the track also goes to the Cast device.
        if (app.core2.CastHelper.castSession != null) app.core2.CastHelper.castTrack(this, c)
        // A local track can play offline only when it is neither missing nor corrupt, and only if
        // it is on the device (not a remote library's or a stream's, unless cached). Every other
        // case needs the device to be online.
        if ((isLocalTrack() && !c.isMissing() && !c.isCorrupt() && c.isOffline())
            || ActivityUtils.isOnline(this, false)) {

            // A non-local track whose title TextFormatter marks as unplayable is skipped. Once the
            // failure count reaches its limit, playback stops with ServiceTask 22.
            if (!isLocalTrack() && NowPlaying.current.isNotEmpty()) {
                if (TextFormatter.isUnplayableTitle(c.title)) {
                    // The old value is compared before the increment. Values 0 to 5 skip to the
                    // next track, and the seventh failure in a row, with a stored value of 6,
                    // resets the count to 0 and stops.
                    if (failureCount++ > 5) {
                        failureCount = 0
                        stopEndedPlayer()
                        mainHandler.post(ServiceTask(this, 22))
                    } else {
                        playNext(true)
                    }
                    return
                }
            }

            // A non-local track also needs an interactive screen plus either the overlay
            // permission or picture-in-picture. If not, it counts as a failure, and the stop
            // message depends on the overlay permission.
            if (!isLocalTrack()
                && !(ActivityUtils.isInteractive(this)
                        && (Settings.canDrawOverlays(this) || Options.pip)))
            {
                if (failureCount++ > 5) {
                    failureCount = 0
                    stopEndedPlayer()
                    val text = if (Settings.canDrawOverlays(this)) {
                        TextFormatter.formatMessage(getString(2131887372))
                    } else {
                        getString(2131886410)
                    }
                    mainHandler.post(PostAction(9, this, text))
                } else {
                    playNext(true)
                }
                return
            }

            if (isLocalTrack()) {
                // A video after an audio track brings back the window that the track shrank; one that the user
                // starts also brings back a window dropped below the screen.
                if (c.isVideo()) {
                    if (userAction) userHidden = false
                    restoreWindow()
                }
                // Posts ServiceTask 6 only while the window is neither hidden by the user nor
                // shrunk.
                if (!this.userHidden && isLocalTrack() && !windowHidden) {
                    mainHandler.post(ServiceTask(this, 6))
                }
                c.isVideo()
                mainHandler.post(ServiceTask(this, 3))
                // The local player gets the track and the stored offset after ServiceTask 3 has
                // been posted.
                playerController?.playTrack(c, positionMs, true)
            } else {
                // A non-local track enters picture-in-picture when the activity is visible and no
                // pip layout exists yet. It brings back a shrunk window, hides the local player
                // view and pauses the local player.
                mainHandler.post(ServiceTask(this, 3))
                BaseApplication.mainActivity?.let { activity ->
                    if (ActivityUtils.isActivityVisible(activity) && Options.pip && activity.pipLayout == null) {
                        windowLayout?.let {
                            activity.pipLayout = it
                            activity.enterPip(activity.pipParams)
                        }
                    }
                }
                if (Options.pip || !this.userHidden && windowHidden) {
                    restoreWindow()
                }
                updatePlayerView(false)

                pauseIfPlaying()
            }
            return
        }
        // Offline, a track the user asked for stops at once with ServiceTask 20 and is not
        // counted. Other offline starts count as failures, just like refused tracks.
        if (userAction) {
            stopEndedPlayer()
            mainHandler.post(ServiceTask(this, 20))
            return
        }
        if (failureCount++ > 5) {
            failureCount = 0
            stopEndedPlayer()
            mainHandler.post(ServiceTask(this, 21))
        } else {
            playNext(true)
        }
    }

    /** A player whose song ended or failed before refused songs stops wanting to play, so that Play shows. */
    private fun stopEndedPlayer() {
        // Only a player in ENDED or IDLE state is changed. A player that is buffering or ready
        // keeps playWhenReady.
        playerController?.player?.takeIf { it.playbackState == androidx.media3.common.Player.STATE_ENDED
                || it.playbackState == androidx.media3.common.Player.STATE_IDLE }?.playWhenReady = false
    }

    // Members that other files call under other names, and the state they read.
    @Suppress("UNCHECKED_CAST")
    val lazyScope: Lazy<MediaBrowserCompat.MediaItem> get() = lazyCache as Lazy<MediaBrowserCompat.MediaItem>
    /**
     * These casts are unchecked, so a wrong element type fails only when a value is read.
     */
    @Suppress("UNCHECKED_CAST")
    val lazyRouter: Lazy<MediaBrowserCompat.MediaItem> get() = lazyProvider as Lazy<MediaBrowserCompat.MediaItem>
    @Suppress("UNCHECKED_CAST")
    val lazyTimer: Lazy<MediaBrowserCompat.MediaItem> get() = lazyRegistry as Lazy<MediaBrowserCompat.MediaItem>
    /**
     * parentMediaId reads and writes the same field as parentId, and idleHandler does the same
     * with controlsHandler.
     */
    var parentMediaId: String
        get() = parentId
        set(value) { parentId = value }
    var idleHandler: Handler?
        get() = controlsHandler
        set(value) { controlsHandler = value }
    val fadeViews: Array<View?> get() = controlViews
    var hideRequested = false
    /** The player is open on the main screen in front: the floating window passes its swipes on to it (PlayerSwipeListener). */
    val playerShown: Boolean get() = BaseApplication.mainActivity?.let { ActivityUtils.isActive(it) && it.isPlayerOpen() } == true
    var buffering = false
    var notificationShown = false
    fun openAppActivity(expanded: Boolean) = openActivity(expanded)
    fun skipToNext(force: Boolean) = playNext(force)
    fun applyPlayState(force: Boolean) {
        // A queue's song that the player does not hold (prepared through the session, with no player yet or another song on) starts as a tapped one, from its start
        // unless no song was loaded yet (PlayerController.resume).
        if (isLocalTrack() && playerController?.track != currentTrack()) return NowPlaying.play(NowPlaying.playlist, 1, Options.playlistPosition, if (playerController?.player == null) Options.positionMs else 0L)
        // Toggles only when the controller is not playing, so a play request never pauses
        // playback.
        if (playerController?.isPlaying() != true) togglePlayback(force)
    }
    fun resumeIfPaused() = resumeIfPlaying()
    fun start(state: Int) = handleState(state)
    fun showOverlay() = showWindow()
    fun pause() = pauseIfPlaying()
    fun runOnMainThread(r: Runnable) = runOnServiceThread(r)

    fun scheduleHideIfNeeded() {
        if (controlsVisible) scheduleHideControls()
    }

    /** Stops playback: the player pauses and the service counts as stopped. */
    fun stopPlayback() {
        // The stop flag is set first. The player is then paused, and setPlaying(false) posts
        // ServiceTask 9 and rebuilds the notification.
        stopRequested = true
        pauseIfPlaying()
        setPlaying(false)
    }

    /** The window was dropped below the screen: it hides until the user brings it back. */
    fun hideOverlayOffscreen() {
        // Marks the window as hidden by the user before shrinking it, so refreshWindow and
        // restoreWindow leave it shrunk.
        userHidden = true
        hideWindow()
    }

    /**
     * Tells the media session (car, watch, lock screen) the current track, the play state and
     * the queue; [refresh] also sends the queue again.
     */
    fun updateMetadata(refresh: Boolean) {
        // Does nothing without a session. The metadata and the playback state are sent on every
        // call.
        val session = mediaSession ?: return
        val track = currentTrack()
        // A song that came without its length (a file's row, Dropbox, a shared file) takes the player's once loaded.
        val loaded = playerController?.takeIf { it.track == track }?.player?.duration ?: 0L
        // A stored duration is in seconds and is converted to milliseconds; for example, 215
        // becomes 215000. Without one, the player's duration is used, and a negative value becomes
        // 0.
        val metadata = android.support.v4.media.MediaMetadataCompat.Builder()
            .putString(android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_ID, track.id)
            .putString(android.support.v4.media.MediaMetadataCompat.METADATA_KEY_TITLE, track.title)
            .putString(android.support.v4.media.MediaMetadataCompat.METADATA_KEY_ARTIST, track.artist)
            .putString(android.support.v4.media.MediaMetadataCompat.METADATA_KEY_ALBUM, track.album)
            .putString(android.support.v4.media.MediaMetadataCompat.METADATA_KEY_ART_URI, track.coverArt)
            .putLong(android.support.v4.media.MediaMetadataCompat.METADATA_KEY_DURATION, if (track.duration > 0) track.duration * 1000 else loaded.coerceAtLeast(0L))
            .build()
        session.setMetadata(metadata)
        // Offers a fixed set of actions. The state is playing or paused from the playing flag,
        // with the local position and the player's speed, or 1 when there is no player.
        val state = android.support.v4.media.session.PlaybackStateCompat.Builder()
            .setActions(
                android.support.v4.media.session.PlaybackStateCompat.ACTION_PLAY or
                    android.support.v4.media.session.PlaybackStateCompat.ACTION_PAUSE or
                    android.support.v4.media.session.PlaybackStateCompat.ACTION_STOP or
                    android.support.v4.media.session.PlaybackStateCompat.ACTION_PLAY_PAUSE or
                    android.support.v4.media.session.PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                    android.support.v4.media.session.PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
                    android.support.v4.media.session.PlaybackStateCompat.ACTION_SEEK_TO or
                    android.support.v4.media.session.PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM or
                    android.support.v4.media.session.PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or
                    android.support.v4.media.session.PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
            )
            .setState(
                if (playing) android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING
                else android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED,
                currentPosition(), playerController?.player?.playbackParameters?.speed ?: 1f
            )
            .setActiveQueueItemId(track.hashCode().toLong())
            .addCustomAction("CUSTOM_ACTION_FAVORITE", getString(com.at.R.string.favorites), com.at.R.drawable.ic_action_favorite)
            .addCustomAction("CUSTOM_ACTION_EXIT", getString(com.at.R.string.close), com.at.R.drawable.baseline_clear_24)
            .build()
        // The active queue item id is the track's hashCode, the same id that toQueueItems gives
        // each item, so the highlighted entry matches.
        session.setPlaybackState(state)
        // The queue is sent again when refresh is set or the session's queue is null or empty.
        if (refresh || session.controller.queue.isNullOrEmpty()) {
            session.setQueue(toQueueItems(NowPlaying.current.tracks))
        }
    }

    /**
     * Holds the state shared across the service, its controller and other classes. It outlives a
     * single service object and is written from several places.
     */
    companion object {

        /** The built-in equalizer presets: one entry of band levels per preset, separated by ';'. */
        private const val PRESET_LEVELS = "300,0,0,0,300;500,300,-200,400,400;600,0,200,400,100;0,0,0,0,0;300,0,0,200,-100;400,100,900,300,0;500,300,0,100,300;400,200,-200,200,500;-100,200,500,100,-200;500,300,-100,300,500;0,800,400,100,1000;-170,270,50,-220,200;"

        /** The band levels that [preset] plays: the custom ones for -1, else that entry of [PRESET_LEVELS]. */
        @JvmStatic
        fun presetLevels(preset: Int): String =
            if (preset == -1) Options.eqBandLevelsCustom else PRESET_LEVELS.split(";").toTypedArray()[preset]

        /** A task waiting for the service, run by SwitchTask 28. */
        @JvmField
        var pendingTask: PendingTask? = null

        /**
         * Whether the on-window controls are showing. toggleControls flips it, and overlayVisible
         * is an alias for it.
         */
        @JvmField
        var controlsVisible = false

        /**
         * True while the window is shrunk to 1x1. hideWindow sets it, and resetWindow,
         * restoreWindow and attachWindow clear it.
         */
        @JvmField
        var windowHidden = false

        @JvmField
        var backgroundMode = false

        /**
         * Created by the foreground start and released in onDestroy.
         */
        @JvmField
        var wakeLock: PowerManager.WakeLock? = null

        /**
         * Null before the foreground start and after onDestroy. Every user checks it for null
         * before use.
         */
        @Volatile
        @JvmField
        var playerController: PlayerController? = null

        /**
         * Built once by the foreground start and set to null in onDestroy after being removed from
         * the window manager.
         */
        @JvmField
        var windowLayout: FrameLayout? = null

        @JvmField
        var windowManager: WindowManager? = null

        @JvmField
        var running = false

        @JvmField
        var headsetFilter: IntentFilter? = null

        @JvmField
        var headsetReceiver: HeadsetReceiver? = null

        @JvmField
        var instance: PlayerService? = null

        /**
         * Shared by all service objects. onDestroy clears its pending callbacks, which also drops
         * tasks that other classes posted on it.
         */
        @JvmField
        val mainHandler = Handler(Looper.getMainLooper())

        /**
         * On Oreo and later both window types are the application overlay type. They differ only
         * on older versions.
         */
        @JvmField
        val errorWindowType = if (SdkVersion.isOreoOrLater()) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_SYSTEM_ERROR

        @JvmField
        val phoneWindowType = if (!SdkVersion.isOreoOrLater()) WindowManager.LayoutParams.TYPE_PHONE else WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY

        init {
            RelativeLayout.LayoutParams(-1, -1)
        }

        /**
         * Always updates windowLayout. The parameter v only decides, by whether it is attached, if
         * the update happens at all.
         */
        @JvmStatic
        fun updateWindowLayout(v: FrameLayout?, layoutParams: WindowManager.LayoutParams?) {
            try {
                if (!Options.pip && v?.parent != null) {
                    windowManager?.updateViewLayout(windowLayout, layoutParams)
                }
            } catch (ise: Exception) {
                ErrorReporter.report(ise)
            }

        }

        @JvmStatic
        fun pauseIfPlaying() {
            // Any pause (a timer, an unplug, a lost network) ends the wait for audio focus to come back.
            app.core2.PlayerController.resumeOnFocus = false
            // Also with nothing playing yet, a Dropbox link still on its way is not loaded to play after this pause.
            playerController?.let { it.asked++ }
            val controller = playerController
            // Pauses a controller that is playing, and also a controller whose player still wants
            // to play, such as one that is buffering. Without a controller or player nothing
            // happens.
            if (controller == null || !controller.isPlaying()) {
                val current = playerController ?: return
                val exoplayer = current.player ?: return
                if (!exoplayer.playWhenReady) {
                    return
                }
            }
            playerController?.pause()
        }

        /**
         * Builds one queue item per track, with the track's hashCode as its id. Equal tracks
         * therefore share an id.
         */
        @JvmStatic
        fun toQueueItems(list: List<Track>): ArrayList<MediaSessionCompat.QueueItem> {
            val items = ArrayList<MediaSessionCompat.QueueItem>(list.size)
            for (track in list) {
                val description = MediaDescriptionCompat.Builder()
                    .setMediaId(track.id.toString())
                    .setTitle(track.title)
                    .setSubtitle(track.subtitle())
                    .build()
                items.add(MediaSessionCompat.QueueItem(description, track.hashCode().toLong()))
            }
            return items
        }

        /**
         * An empty list loads the saved playlist from the database on the IO dispatcher. At most
         * 300 tracks, indexes 0 to 299, become playable items.
         */
        @JvmStatic
        suspend fun loadMediaItems(
            service: PlayerService,
            list: ArrayList<Track>
        ): ArrayList<MediaBrowserCompat.MediaItem> {
            val items = ArrayList<MediaBrowserCompat.MediaItem>()
            val tracks: List<Track>
            if (!list.isEmpty()) {
                tracks = list
            } else {
                val playlist = Playlist()
                withContext(
                    IoContext.dispatcher) {
                    useDatabase(PlaylistLoadTask(service, null, playlist), service)
                }
                tracks = playlist.tracks
            }
            val size = tracks.size
            // At most 300 items are offered to the browser
            var index = 0
            while (index < size && index <= 299) {
                val builder = MediaDescriptionCompat.Builder()
                    .setMediaId(tracks[index].id.toString())
                    .setTitle(tracks[index].title)
                val track = tracks[index]
                // Local tracks get an artwork URI built from their album id and cover art. Other
                // tracks use their cover art string as it is.
                val icon = if (track.isLocal()) {
                    TextFormatter.artworkUri(track.albumId, track.coverArt)
                } else {
                    track.coverArt
                }
                val description = builder.setIconUri(Uri.parse(icon)).build()
                items.add(MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE))
                index++
            }
            return items
        }

        /**
         * Returns only after any synchronized method of this service that is running on another
         * thread has finished.
         */
        @JvmStatic
        fun awaitLock(service: PlayerService) {
            synchronized(service) {}
        }

        /**
         * Matches a fixed set of five package names. onGetRoot and handleState use it to recognize
         * car clients.
         */
        @JvmStatic
        fun isAutoPackage(packageName: String): Boolean {
            return "com.google.android.mediasimulator" == packageName || "com.google.android.carassistant" == packageName || "com.google.android.projection.gearhead" == packageName || "com.google.android.autosimulator" == packageName || "com.google.android.googlequicksearchbox" == packageName
        }

        @JvmStatic
        fun refreshMode(service: PlayerService) {
            if (!backgroundMode) {
                isLocalTrack()
            }
        }

        /**
         * Returns the controller's audio session id, or 0 when there is no controller.
         */
        @JvmStatic
        fun audioSessionId(): Int {
            var sessionId = 0
            if (playerController != null) {
                val controller = playerController
                if (controller != null) {
                    sessionId = controller.getAudioSessionId()
                }
            }
            return sessionId
        }

        /**
         * Out-of-range positions give Tracks.empty. For example, position 3 in a list of three
         * tracks, or -1, gives the empty track.
         */
        @JvmStatic
        fun currentTrack(): Track {
            val list = NowPlaying.current.tracks
            val position = Options.playlistPosition
            return if (position >= 0 && position < list.size) {
                list[position]
            } else Tracks.empty
        }

        /**
         * An empty result means nothing follows. With repeat 0 at the last track, the result is
         * empty and the position is unchanged.
         */
        @JvmStatic
        fun nextTrack(force: Boolean): String {
            if (NowPlaying.current.isEmpty()) {
                return ""
            }
            if (Options.repeat == 0 && Options.playlistPosition >= NowPlaying.current.tracks.size - 1) {
                return ""
            }

            // Repeat mode 2 without force keeps the position and returns the same track's URL.
            if (Options.repeat != 2 || force) {
                Options.playlistPosition++
                if (Options.playlistPosition >= NowPlaying.current.tracks.size) {
                    // Past the end with repeat 1, the first row is selected; for example, index 4
                    // of five tracks moves to 0. Any other mode steps back to the last track.
                    if (Options.repeat == 1) {
                        AppUtils.selectPosition(0, true)
                    } else {
                        Options.playlistPosition--
                    }
                } else {
                    AppUtils.selectPosition(Options.playlistPosition, true)
                }
            }
            // playNext also treats an empty URL as nothing following.
            return currentTrack().url
        }

        /**
         * Returns null when the list is empty, or at index 0 with repeat off. Repeat mode 2 is not
         * treated specially here, so Previous still steps back.
         */
        @JvmStatic
        fun previousTrack(): String? {
            if (NowPlaying.current.isEmpty()) {
                return null
            }
            if (Options.repeat == 0 && Options.playlistPosition <= 0) {
                return null
            }
            Options.playlistPosition--
            if (Options.playlistPosition < 0) {
                // Below index 0 with repeat 1, the last row is selected. Any other mode steps back
                // up to 0 and replays that track.
                if (Options.repeat == 1) {
                    AppUtils.selectPosition(NowPlaying.current.tracks.size - 1, true)
                } else {
                    Options.playlistPosition++
                }
            } else {
                AppUtils.selectPosition(Options.playlistPosition, true)
            }
            return currentTrack().url
        }

        /**
         * Whether the current track is local. Many of the branches above depend on it.
         */
        @JvmStatic
        fun isLocalTrack(): Boolean {
            return currentTrack().isLocal()
        }

        // Members that other files call under other names, and the state they read.
        @JvmStatic
        var overlayLayout: FrameLayout?
            get() = windowLayout
            set(value) { windowLayout = value }
        /**
         * overlayView and pipView both return the same window layout as overlayLayout.
         */
        @JvmStatic
        val overlayView: FrameLayout? get() = windowLayout
        @JvmStatic
        val pipView: FrameLayout? get() = windowLayout
        /**
         * overlayVisible reads and writes controlsVisible.
         */
        @JvmStatic
        var overlayVisible: Boolean
            get() = controlsVisible
            set(value) { controlsVisible = value }
        /** The screen is in the car's mode (ServiceHelper.setForegroundMode). */
        @JvmField
        var carMode = false
        /** The window is being dragged below the screen's bottom. */
        @JvmField
        var foregroundActive = false
        /**
         * These forward to awaitLock, updateWindowLayout, loadMediaItems and currentTrack under
         * other names.
         */
        @JvmStatic
        fun waitForLock(service: PlayerService) = awaitLock(service)
        @JvmStatic
        fun updateOverlayLayout(v: FrameLayout?, layoutParams: WindowManager.LayoutParams?) = updateWindowLayout(v, layoutParams)
        @JvmStatic
        suspend fun buildMediaItems(service: PlayerService, list: ArrayList<Track>) = loadMediaItems(service, list)
        @JvmStatic
        fun getCurrentItem(): Track = currentTrack()
        /**
         * Returns false when there is no live service instance.
         */
        @JvmStatic
        fun isCurrentItemReady(): Boolean = instance?.isReady() == true
    }
}
