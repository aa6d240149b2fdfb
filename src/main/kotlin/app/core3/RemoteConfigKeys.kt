package app.core3

import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig

/**
 * The app's hosts and URL parts, read from Firebase Remote Config. Their keys are hidden in the
 * app's code (blank literals), so each member looks up the hidden key.
 */
object RemoteConfigKeys {
    /** Read once by static initialisers; its value is never used. */
    @JvmField
    val lazyInstance: Lazy<Any?> = lazy { null }

    /** The Remote Config value under [key]. */
    @JvmStatic
    fun lookup(key: String): String = Firebase.remoteConfig.getString(key)

    /** The code's hidden strings are not decoded: the text comes back as it was given. */
    @JvmStatic
    fun resolve(text: String): String = text

    @JvmStatic
    fun primary(): String = lookup("")

    @JvmStatic
    fun secondary(): String = lookup("")

    @JvmStatic
    fun serverUrl(): String = lookup("")

    @JvmStatic
    fun siteUrl(): String = lookup("")

    @JvmStatic
    fun getPrefix(): String = lookup("")

    /** A video's URL; the same as GenreCatalog2.getVideoUrl. */
    @JvmStatic
    fun getVideoUrl(videoId: String): String = GenreCatalog2.getVideoUrl(videoId)

    @JvmStatic
    val mirrorUrl: String get() = lookup("")

    @JvmStatic
    val mediaUrl: String get() = lookup("")

    @JvmStatic
    val cdnHost: String get() = lookup("")

    @JvmStatic
    val updatesUrl: String get() = lookup("")

    @JvmStatic
    val helpUrl: String get() = lookup("")

    @JvmStatic
    val homeDomain: String get() = lookup("")

    @JvmStatic
    val storeDomain: String get() = lookup("")

    @JvmStatic
    val legalUrl: String get() = lookup("")

    @JvmField
    val defaultPrefix: Lazy<String> = lazy { lookup("") }

    @JvmField
    val commonSuffix: Lazy<String> = lazy { lookup("") }

    @JvmField
    val extraSuffix: Lazy<String> = lazy { lookup("") }

    /** The start of a Jamendo track's stream address, before its number. */
    @JvmField
    val jamendoPathPrefix: Lazy<String> = lazy { lookup("") }

    /** The format of a remote library track's address, with its id as the one argument. */
    @JvmField
    val templatedPathFormat: Lazy<String> = lazy { lookup("") }

    /** The format of a Dropbox file's address, with its path as the one argument. */
    @JvmField
    val dropboxPathFormat: Lazy<String> = lazy { lookup("") }

    /** The user agent that downloads send: the system's HTTP agent. */
    @JvmStatic
    val userAgent: String
        get() = System.getProperty("http.agent") ?: ""

    /** The url of the radio top playlist (a push's `playlist_radio_top`). */
    fun radioTopUrl(): String = lookup("")

    /** The name of the radio top playlist. */
    val radioTopName: Lazy<String> = lazy { lookup("") }

    /** The start of a generated track's picture address, before its number (1 to 26). */
    @JvmField
    val trackImagePrefix: Lazy<String> = lazy { lookup("") }
}
