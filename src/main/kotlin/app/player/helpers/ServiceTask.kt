package app.player.helpers

import app.ui.ToastHelper
import com.at.R
import com.at.player.PlayerService

/**
 * Work for [PlayerService] on the main thread, chosen by [kind] (`player.ServiceTask`,
 * `app.player.ServiceTask` and `app.player.helpers.ServiceAction` name this class):
 * 1 the opened activity is no longer new; 3 and 7 a track that the main screen plays started;
 * 6 a local video shows in the window; 9 playback stopped; 15 the pending open of the app;
 * 17 the window is shown again; 19 the track cannot be played; 20 and 21 no connection;
 * 22 too many tracks in a row could not be played; 23 the window's controls hide.
 */
class ServiceTask(private val service: PlayerService?, private val kind: Int) : Runnable {
    override fun run() {
        val service = service ?: return
        when (kind) {
            1 -> service.activityOpened = false
            3, 7 -> {
                service.updateNotification(true)
                // The floating bubble, shown while the user is in another app, names the new track too.
                PlayerService.currentTrack().let { bubble.FloatingBubble.instance.value.run { titleText?.text = it.title; artistText?.text = it.artist } }
            }
            6 -> {
                service.attachWindow()
                service.updatePlayerView(true)
            }
            9 -> service.updateMetadata(false)
            15 -> if (service.openActivityPending) service.openActivity(false)
            17 -> service.restoreWindow()
            19 -> ToastHelper.showResource(service, R.string.cannot_play_track, 0)
            20, 21 -> ToastHelper.showResource(service, R.string.no_connection, 1)
            22 -> ToastHelper.showResource(service, R.string.too_many_failures, 1)
            23 -> if (PlayerService.controlsVisible) service.toggleControls()
        }
    }
}
