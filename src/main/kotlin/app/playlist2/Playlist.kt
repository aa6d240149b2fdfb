package app.playlist2

import track.resolve.Track

/**
 * A list of tracks with its name, art and bookkeeping: a saved playlist (its database [id]), a
 * loaded feed or page of results, or the play queue. [items], [songs] and [topFeeds] are the
 * [tracks]; [title] is the [name]; [thumbnail] and [coverUrl] are the [image]; [trackCount] and
 * [itemCount] are the [count].
 */
class Playlist(
    var id: Long = -1L,
    var type: Int = 0,
    @JvmField var tracks: ArrayList<Track> = ArrayList(),
) {
    var name: String = ""
    var subtitle: String = ""
    var description: String = ""
    var owner: String = ""
    var url: String = ""
    var image: String = ""
    var count: Int = 0
    /** The position in the user's list of playlists. */
    var order: Int = 0
    var date: Long = 0L
    var slug: String = ""
    var youtubeId: String = ""
    var storefront: String = ""
    /** The next page's token or URL, or "end". */
    var nextPage: String = ""
    /** The ids opened on the way to this playlist, separated by spaces, or "end". */
    var path: String = ""
    /** The loading state; "end" once loading is over. */
    var state: String = ""
    /** The stored copy's history entry, or -1 when none. */
    var timestamp: Long = -1L
    /** How long a stored copy stays fresh, in milliseconds; -1 when it never expires. */
    var maxAge: Long = -1L

    val items: ArrayList<Track> get() = tracks
    val songs: ArrayList<Track> get() = tracks
    val topFeeds: ArrayList<Track> get() = tracks
    var title: String
        get() = name
        set(value) { name = value }
    var thumbnail: String
        get() = image
        set(value) { image = value }
    var coverUrl: String
        get() = image
        set(value) { image = value }
    var trackCount: Int
        get() = count
        set(value) { count = value }
    val itemCount: Int get() = count

    fun updateArtwork(url: String) { image = url }
    fun updateThumbnail(url: String) { image = url }

    /** A copy to play as the queue, so that the queue's edits (play next, remove, shuffle) stay off this list. */
    fun queueCopy(): Playlist = Playlist(id, type, ArrayList(tracks)).also { it.name = name }

    fun hasTracks(): Boolean = tracks.isNotEmpty()
    fun isEmpty(): Boolean = tracks.isEmpty()
    fun isNotEmpty(): Boolean = tracks.isNotEmpty()
    fun hasContent(): Boolean = tracks.isNotEmpty()
    fun isEmptyPlaylist(): Boolean = tracks.isEmpty()
    fun needsReload(): Boolean = tracks.isEmpty()
    fun needsMore(): Boolean = tracks.isEmpty()
    /** Holds tracks that the caller should write to storage. */
    fun isStale(): Boolean = tracks.isNotEmpty()
    fun hasMorePages(): Boolean = tracks.isNotEmpty() && nextPage != END
    fun isLoaded(): Boolean = state == END || tracks.isNotEmpty()
    fun isRestored(): Boolean = state == END && tracks.isNotEmpty()
    fun displayName(): String = name.ifBlank { subtitle }

    companion object {
        private const val END = "end"

        /**
         * The playlist the player is on. A list made to play (a panel's Play, a car's list, the device's songs after
         * shuffle) is named, so that the player's Playlist button shows it.
         */
        @JvmStatic var current: Playlist = Playlist()
            set(value) {
                if (value.name.isBlank()) value.name = com.at.BaseApplication.appContext?.getString(com.at.R.string.queue) ?: ""
                field = value
            }
        @JvmStatic var minimized: Boolean = false
        @JvmStatic var expanded: Boolean = false
        /** Whether the player plays (PlaybackFlags, which the service sets). */
        @JvmStatic fun isPlaying(): Boolean = com.at.player.PlaybackFlags.playing
    }
}
