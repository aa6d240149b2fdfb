package com.at.tracklist

import com.at.BaseApplication

/** Sends messages (texts, searches, links) from anywhere in the app to the main screen. */
object MessageSender {
    /** The text of string resource [resId] as it is sent, "" while no application is running. */
    @JvmStatic
    fun send(resId: Int): String = BaseApplication.appContext?.getString(resId) ?: ""

    /** Prepares the sender; nothing needs setting up before the main screen exists. */
    @JvmStatic
    fun initialize() {
    }

    /** Prepares the extras that messages carry; none need setting up beforehand. */
    @JvmStatic
    fun initializeExtras() {
    }

    /** The last text sent with [send] and its code; the main screen reads them. */
    @JvmField
    var lastText: String = ""

    @JvmField
    var lastCode: Int = 0

    /**
     * Sends [text] to the main screen with [code] (968: a search asked for from the media
     * controls).
     */
    @JvmStatic
    fun send(text: String, code: Int) {
        lastText = text
        lastCode = code
    }

    /** Code of a search sent with [send] (the same as a search from the media controls). */
    const val SEARCH = 968

    /** Code of a chat message sent with [sendMessage]. */
    const val MESSAGE = 1

    /** Code of a link sent with [sendLink]. */
    const val LINK = 2

    /** Code of a playlist sent with [sendPlaylist]. */
    const val PLAYLIST = 3

    /** The last link, keyword and playlist sent; the main screen reads them. */
    @JvmField
    var lastLink: String = ""

    @JvmField
    var lastKeyword: String = ""

    @JvmField
    var lastPlaylist: app.playlist2.Playlist? = null

    @JvmField
    var lastShuffle: Boolean = false

    /** Sends [text] as a search. */
    @JvmStatic
    fun send(text: String) = send(text, SEARCH)

    /** Sends [keyword] as a search (a recognised song, from [activity]). */
    @JvmStatic
    fun sendMessage(activity: android.app.Activity, keyword: String) = send(keyword)

    /** Sends the message [text] about [keyword] with its [link]. */
    @JvmStatic
    fun sendMessage(text: String, keyword: String, link: String) {
        lastLink = link
        lastKeyword = keyword
        send(text, MESSAGE)
    }

    /** Sends [link] titled [keyword]. */
    @JvmStatic
    fun sendLink(link: String, keyword: String) {
        lastLink = link
        lastKeyword = keyword
        send(keyword, LINK)
    }

    /** Sends [playlist] to be played, shuffled when [shuffle]. */
    @JvmStatic
    fun sendPlaylist(playlist: app.playlist2.Playlist, shuffle: Boolean) {
        lastPlaylist = playlist
        lastShuffle = shuffle
        send(playlist.name, PLAYLIST)
    }

    /** Code of a request sent with [request] (a tile or row asking the main screen to open something). */
    const val OPEN = 4

    /** The last request's kind ("radio", "playlist", "track", ...) and the age its content may have (ms). */
    @JvmField
    var lastAction: String = ""

    @JvmField
    var lastMaxAge: Long = 0L

    /** Asks the main screen for [action] on [link] titled [keyword]; content up to [maxAge] ms old may be reused. */
    @JvmStatic
    fun request(action: String, link: String, keyword: String, maxAge: Long = 0L) {
        lastAction = action
        lastLink = link
        lastKeyword = keyword
        lastMaxAge = maxAge
        send(keyword.ifEmpty { link }, OPEN)
    }

    /** Sends the chat message [text]. */
    @JvmStatic
    fun sendMessage(text: String) = sendMessage(text, text, "")

    /** Shares [text] about [title] with its [link]. */
    @JvmStatic
    fun shareLink(text: String, title: String, link: String) = sendMessage(text, title, link)

    /** Opens the top songs of the user's country. */
    @JvmStatic
    fun openTopByCountry() = request("top_by_country", "", "")

    /** Opens the trending songs of the user's country. */
    @JvmStatic
    fun openTrendingByCountry() = request("trending_by_country", "", "")

    /** Opens the online playlist [url] titled [title] ([current]: the track to start with). */
    @JvmStatic
    @JvmOverloads
    fun openPlaylistUrl(url: String, title: String, maxAge: Long = 0L, shuffle: Boolean = false, current: String = "") {
        lastShuffle = shuffle
        request("playlist", url, title.ifEmpty { current }, maxAge)
    }

    /** Opens the playlist [url] titled [title] in a dialog. */
    @JvmStatic
    fun openPlaylistDialog(url: String, title: String) = request("playlist_dialog", url, title)

    /** Plays the track [url]. */
    @JvmStatic
    fun playTrack(url: String) = request("track", url, "")

    /** Plays the stored or local [track] ([scope]: the screen it was picked on). */
    @JvmStatic
    fun openTrack(scope: kotlinx.coroutines.CoroutineScope, track: track.resolve.Track) = request("track", track.id, track.title)

    /** Plays the stream [url] titled [title] ([code]: the kind of list it comes from). */
    @JvmStatic
    fun playStream(maxAge: Long, code: Int, shuffle: Boolean, url: String, title: String) {
        lastShuffle = shuffle
        lastCode = code
        request("stream", url, title, maxAge)
    }

    /** Opens [name] (a search, an artist and song, or a named list) titled [title]. */
    @JvmStatic
    @JvmOverloads
    fun openNamed(name: String, shuffle: Boolean = false, title: String = name) {
        lastShuffle = shuffle
        request("named", name, title)
    }

    /** Opens the radio [feedUrl] titled [title]. */
    @JvmStatic
    fun openRadio(feedUrl: String, title: String, maxAge: Long, shuffle: Boolean, current: String, autoPlay: Boolean) {
        lastShuffle = shuffle
        request("radio", feedUrl, title, maxAge)
    }

    /** Opens the genre [nameCode] with its [keyword] (or address). */
    @JvmStatic
    fun openCategory(nameCode: String, keyword: String) = request("category", keyword, nameCode)

    /** Opens the genre list [url] sorted by [sort] ([url2]: its second page). */
    @JvmStatic
    fun openGenre(url: String, sort: String, maxAge: Long, url2: String) = request("genre", url, sort, maxAge)

    /** Opens all songs of [url] ([code]: the kind of list). */
    @JvmStatic
    fun openAllSongs(activity: com.at.MainActivity, url: String, shuffle: Boolean, fromStart: Boolean, code: Int) {
        lastShuffle = shuffle
        request("all_songs", url, "")
    }

    /** Plays the Jamendo radio [url] titled [title]. */
    @JvmStatic
    fun playJar(url: String, title: String) = request("jar", url, title)

    /** Plays the Jamendo album [url] titled [title]. */
    @JvmStatic
    fun playJal(url: String, title: String) = request("jal", url, title)

    /** Opens the more tiles of the home screen. */
    @JvmStatic
    fun openMore() = request("more", "", "")

    /** Opens today's new music ([activity]: the main screen). */
    @JvmStatic
    suspend fun loadNewMusicOfToday(activity: com.at.MainActivity) = request("new_music_of_today", "", "")

    /** The text of the last search, which the search screen opens with. */
    @JvmStatic
    val tag: String get() = if (lastCode == SEARCH) lastText else ""

    /** The tracks last sent with [sendTracks]. */
    @JvmField
    var lastTracks: List<track.resolve.Track> = emptyList()

    /** Sends [tracks] to the main screen as a list with [code] ([shuffle]: to be played shuffled). */
    @JvmStatic
    fun sendTracks(tracks: List<track.resolve.Track>, shuffle: Boolean, title: String?, fromStart: Boolean, code: Int) {
        lastTracks = tracks
        lastCode = code
        lastText = title ?: ""
    }

    /** Opens a Jamendo artist ([id], "JAR_" prefixed) for track file [path]. */
    @JvmStatic
    fun sendJar(id: String, path: String) = request("jar", id, path)

    /** Opens a Jamendo album ([id], "JAL_" prefixed) for track file [path]. */
    @JvmStatic
    fun sendJal(id: String, path: String) = request("jal", id, path)

    /** Reports that track [id]'s URL could not be read (error 207). */
    @JvmStatic
    fun sendUrlError(id: String) = request("url_error", id, "")

    /** Sends [tracks] to the main screen to be played. */
    @JvmStatic
    fun send(activity: android.app.Activity, tracks: List<track.resolve.Track>) = sendTracks(tracks, false, null, false, 0)
}
