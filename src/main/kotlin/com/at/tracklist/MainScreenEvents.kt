package com.at.tracklist

import app.events.ListRefreshEvent
import app.events.NowPlayingEvent
import app.events.OpenPlaylistEvent
import app.events.PlayerStateEvent
import app.events.PlaylistUpdatedEvent
import app.events.SearchRequestEvent
import app.playlist2.Playlist
import com.at.MainActivity
import com.at.components.options.Options
import events.CloseActivitiesEvent
import events.PlaylistPositionEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** The main screen's EventBus subscribers ([activity]): from [start] in its creation to [stop] in its end. */
class MainScreenEvents(private val activity: MainActivity) {
    fun start() = EventBus.getDefault().register(this)

    /** Stops hearing events; when the main screen closes for good, the secondary screens close with it. */
    fun stop() {
        EventBus.getDefault().unregister(this)
        if (activity.isFinishing) EventBus.getDefault().post(CloseActivitiesEvent())
    }

    /** A push's search: the results show on the Explore tab. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchRequest(event: SearchRequestEvent) = MessageSender.send(event.query)

    /** A push's playlist: it opens in a track list. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenPlaylist(event: OpenPlaylistEvent) = MessageSender.openPlaylist(event.playlist, event.title)

    /** The playlists tab reads its rows again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onListRefresh(event: ListRefreshEvent) = activity.resetPlaylistPage()

    /** The artwork pager moves to the playing position. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlaylistPosition(event: PlaylistPositionEvent) {
        val pager = activity.playlistPager ?: return
        if (Options.playlistPosition in 0 until (pager.adapter?.itemCount ?: 0)) pager.setCurrentItem(Options.playlistPosition, false)
    }

    /** The player sheet changed: the player part of the screen follows. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayerState(event: PlayerStateEvent) = MainActivity.refreshPlayerState(activity)

    /** The playing track was read again: the player part of the screen shows it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNowPlaying(event: NowPlayingEvent) = MainActivity.refreshPlayerState(activity)

    /** The playing list changed: the artwork pager and the queue show it again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlaylistUpdated(event: PlaylistUpdatedEvent) {
        activity.setPlaylistAdapter(Playlist.current)
        activity.reactionFragmentRef?.get()?.takeIf { it.view != null }?.reload()
    }
}
