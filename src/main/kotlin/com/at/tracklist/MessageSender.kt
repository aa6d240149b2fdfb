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
}
