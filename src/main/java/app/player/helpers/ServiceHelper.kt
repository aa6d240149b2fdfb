/*
 * Helpers that move PlayerService into and out of car mode, promote it to a foreground service,
 * and bind to it. Binding uses one shared ServiceBinding, whose connect callback calls
 * startForeground, so a successful bind leads to a foreground start. startForeground also updates
 * the application's start and reload flags and saves the settings.
 */
package app.player.helpers

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import app.core2.AppFlags
import app.core2.NowPlaying
import app.core3.ScreenUtils
import app.core3.ViewUtils
import app.session.SessionState
import com.at.BaseApplication
import com.at.player.PlayerService

object ServiceHelper {
    @JvmField
    val serviceConnection = ServiceBinding()

    @JvmStatic
    fun setForegroundMode(enabled: Boolean) {
        val playerService = PlayerService.instance
        if (playerService != null) {
            // The car-mode flag is set before either branch, so it changes even when the window
            // work is only scheduled.
            PlayerService.carMode = enabled
            if (enabled == true) {
                val height = ScreenUtils.getScreenSize(playerService, true).y
                val width = ScreenUtils.getScreenSize(playerService, true).x
                // Height and width are read now and handed to WindowTask, which runs on the main
                // handler 100 ms later.
                PlayerService.mainHandler.postDelayed(WindowTask(playerService, height, width), 100L)
            }
            else {
                // Leaving car mode clears pending idle callbacks, forgets the handler and marks
                // the overlay hidden. The fade views become INVISIBLE, which keeps their layout
                // space.
                val idleHandler = playerService.idleHandler
                if (idleHandler != null)
                    ViewUtils.clearCallbacks(idleHandler)

                playerService.idleHandler = null
                PlayerService.overlayVisible = false

                if (playerService.fadeViews.isNotEmpty())
                    playerService.fadeViews.filterNotNull().forEach { it.visibility = View.INVISIBLE }
            }
        }
    }

    @JvmStatic
    fun startForeground() {
        val playerService = PlayerService.instance
        if (playerService != null) {
            val startIntent = Intent()
            startIntent.setClass(playerService, PlayerService::class.java)
            startIntent.action = "com.atpc.foreground"

            // On Android 12 and later, with background starts blocked, this returns before
            // starting the service. The start flags and settings below are then left untouched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && AppFlags.backgroundStartBlocked)
                return

            ContextCompat.startForegroundService(playerService.applicationContext, startIntent)

            val settings = BaseApplication.settings
            // The first call only marks the application started. Later calls clear the restart,
            // autoplay, reload, refresh and notify requests. Settings are saved in both cases.
            if (BaseApplication.isStarted) {
                BaseApplication.shouldRestart = false
                NowPlaying.autoplay = false
                BaseApplication.shouldReload = false
                BaseApplication.shouldRefresh = false
                BaseApplication.shouldNotify = false
            } else {
                BaseApplication.isStarted = true

                // No launch request is known at this point, so no reload is requested
                var reload = false
                if (PlayerService.instance != null) {
                    val launchRequest: Boolean? = null
                    reload = launchRequest == true
                }
                if (reload)
                    BaseApplication.shouldReload = true
            }
            settings.save()
        }
    }

    @Synchronized
    fun bindService(context: Context) {
        // Binding happens only when no service instance exists or appCount is -1 or 0.
        // @Synchronized keeps two callers from binding at once.
        if (PlayerService.instance == null || SessionState.appCount == -1L || SessionState.appCount == 0L) {
            val startIntent = Intent()
            startIntent.setClass(context, PlayerService::class.java)
            context.bindService(startIntent, ServiceHelper.serviceConnection, 97)
        }
    }
}
