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
}
