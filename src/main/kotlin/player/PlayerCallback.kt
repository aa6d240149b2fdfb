package player

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import app.core2.ErrorReporter
import app.core2.PlayerController
import com.at.player.PlayerService

/**
 * The player's events for the service: play and pause set [PlayerService.playing] (which refreshes
 * the notification), the play button's icon and the bubble's state, a new track or a seek shows in the media session,
 * a track that ends moves on through the queue, a new audio session gets the sound effects, and a
 * track that fails counts as a failure and the next one is tried.
 */
class PlayerCallback(private val service: PlayerService) : Player.Listener {
    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        service.setPlaying(playWhenReady)
        // The phone's Play and Pause (its buttons, the notification, a headset, the sleep timer) reach the Cast device.
        app.core2.CastHelper.castSession?.remoteMediaClient?.let { if (playWhenReady) it.play() else it.pause() }
        if (bubble.FloatingBubble.instance.isInitialized()) bubble.FloatingBubble.instance.value.refreshState()
        com.at.BaseApplication.mainActivity?.setPlayIcon(if (playWhenReady) com.at.R.drawable.pause_white_24 else com.at.R.drawable.play_white_24)
        if (playWhenReady) {
            com.at.MainActivity.resumeSleepTimer()
            service.updateNotification(false)
        }
        // Paused any way (a timer, an unplug, a call), but for a moment's loss of audio focus that plays on, the main
        // screen leaves the lock screen again (ScreenStateReceiver).
        else if (!app.core2.PlayerController.resumeOnFocus) com.at.BaseApplication.mainActivity?.let { lockscreen.LockScreen.setShownWhenLocked(it, false) }
        service.updateMetadata(false)
        // Played again after a Stop took the player away (the notification's, widget's or a headset's Play): it shows again, a video's window too.
        if (playWhenReady && service.stopRequested) {
            service.stopRequested = false
            service.restoreWindow()
            com.at.BaseApplication.handler.post(app.task.SwitchTask(22))
        }
    }

    /** A new track (next, previous, a queue item, the next one at a track's end): the session shows it. */
    override fun onMediaItemTransition(mediaItem: androidx.media3.common.MediaItem?, reason: Int) = service.updateMetadata(false)

    /** A new speed (the player's speed picker): the session's position moves at it. */
    override fun onPlaybackParametersChanged(playbackParameters: androidx.media3.common.PlaybackParameters) = service.updateMetadata(false)

    /** A seek: the session shows the new position. */
    override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
        if (reason == Player.DISCONTINUITY_REASON_SEEK) service.updateMetadata(false)
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        val controller = PlayerService.playerController
        controller?.ready = playbackState == Player.STATE_READY || playbackState == Player.STATE_BUFFERING
        // A track that plays ends a run of failures (onPlayerError counts those in a row).
        if (playbackState == Player.STATE_READY) {
            service.failureCount = 0
            // The session gets the song's length, now known, and its position once loaded.
            service.updateMetadata(false)
        }
        if (playbackState == Player.STATE_ENDED) {
            // The next start (or the song after it) plays from its start, not from a place saved in the song that ended.
            com.at.components.options.Options.positionMs = 0L
            service.playNext(false)
            // The queue ended: the player stops wanting to play too, so that the next start is a change it reports.
            if (!service.playing) controller?.player?.playWhenReady = false
        }
    }

    override fun onAudioSessionIdChanged(audioSessionId: Int) {
        service.setupEqualizer(audioSessionId)
        service.applyBassBoost(audioSessionId)
        service.applyVirtualizer(audioSessionId)
        service.applyReverb(audioSessionId)
    }

    override fun onPlayerError(error: PlaybackException) {
        ErrorReporter.report(error)
        val stopped = service.failureCount++ > 5
        if (stopped) {
            service.failureCount = 0
            PlayerService.mainHandler.post(app.player.helpers.ServiceTask(service, 19))
        } else {
            service.playNext(true)
        }
        // The queue ended on it, or seven failed in a row: as at a queue's end, the player stops wanting to play, so that Play shows and the next start is a change it reports.
        if (stopped || !service.playing) PlayerService.playerController?.player?.playWhenReady = false
    }
}
