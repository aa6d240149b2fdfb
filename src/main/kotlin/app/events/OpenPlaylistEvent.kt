package app.events

import app.playlist2.Playlist

/**
 * EventBus event: a link (a push) asks to open [playlist], a remote one described by its id or
 * url, with [title]; the screen that shows remote playlists loads it.
 */
class OpenPlaylistEvent(@JvmField val playlist: Playlist, @JvmField val title: String)
