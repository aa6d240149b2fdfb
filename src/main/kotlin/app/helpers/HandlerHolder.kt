package app.helpers

import app.core2.PlayerController
import app.playlist2.Playlist
import track.resolve.Track

/** What a track-list panel's play buttons do (clicks.ClickListener 0 and 1). */
object HandlerHolder {
    /** Plays [tracks] from the first one; an empty list plays nothing. */
    @JvmStatic
    fun handleTracks(tracks: List<*>) {
        if (tracks.isEmpty()) return
        app.core2.NowPlaying.shuffleOff()
        PlayerController.play(Playlist(tracks = ArrayList(tracks.filterIsInstance<Track>())), 1, 0, 0L)
    }
}
