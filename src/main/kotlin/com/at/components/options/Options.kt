package com.at.components.options

import android.content.Context
import android.content.SharedPreferences
import com.at.BaseApplication
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** The user's settings, each kept in SharedPreferences under its own name. */
object Options {
    private val prefs: SharedPreferences
        get() = BaseApplication.appContext!!.getSharedPreferences("options", Context.MODE_PRIVATE)

    private class Pref<T>(private val default: T) : ReadWriteProperty<Any, T> {
        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: Any, property: KProperty<*>): T {
            val p = prefs
            return when (default) {
                is Boolean -> p.getBoolean(property.name, default)
                is Int -> p.getInt(property.name, default)
                is Long -> p.getLong(property.name, default)
                is Float -> p.getFloat(property.name, default)
                else -> p.getString(property.name, default as String?)
            } as T
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
            val e = prefs.edit()
            when (value) {
                is Boolean -> e.putBoolean(property.name, value)
                is Int -> e.putInt(property.name, value)
                is Long -> e.putLong(property.name, value)
                is Float -> e.putFloat(property.name, value)
                else -> e.putString(property.name, value as String?)
            }
            e.apply()
        }
    }

    @JvmStatic var recordAudioRationaleAsked by Pref(false)
    @JvmStatic var notificationsRationaleAsked by Pref(false)
    @JvmStatic var storageAccessRationaleAsked by Pref(false)
    @JvmStatic var systemWebViewMissingDoNotAskAgain by Pref(false)
    /** Whether a tap on a downloaded song asks to play all songs (StaticAction 29 stops it). */
    @JvmStatic var askPlayAllSongs by Pref(true)
    @JvmStatic var wifiOnly by Pref(false)
    @JvmStatic var selectedTab by Pref(0)
    @JvmStatic var genres by Pref("")
    @JvmStatic var pinnedGenre by Pref(0)

    // Playback: the saved playlist, the position in it and in the track, and the play modes.
    @JvmStatic var playlistId by Pref(0L)
    @JvmStatic var playlistPosition by Pref(0)
    @JvmStatic var positionMs by Pref(0L)
    @JvmStatic var shuffle by Pref(false)
    /** 0 off; 1 and 2 are the two repeat modes. */
    @JvmStatic var repeat by Pref(0)
    /** Every this many shuffled tracks a favourite is put in; 0 is off. */
    @JvmStatic var shuffleFavoritesInterval by Pref(0)
    @JvmStatic var addToTop by Pref(false)
    @JvmStatic var queue by Pref(false)
    @JvmStatic var localTracksOrder by Pref(0)
    @JvmStatic var localPageIndex by Pref(0)
    @JvmStatic var lastModifiedPlaylistId by Pref(-1L)
    @JvmStatic var lastModifiedPlaylistName by Pref("")
    @JvmStatic var generatedName by Pref("")
    // The player's window: picture-in-picture, its saved place and size.
    @JvmStatic var pip by Pref(false)
    @JvmStatic var x by Pref(0)
    @JvmStatic var y by Pref(0)
    @JvmStatic var size by Pref(0)
    @JvmStatic var pocketScreen by Pref(false)
    /** The screen stays on while the open player plays. */
    @JvmStatic var keepScreenOn by Pref(false)
    // Sound effects.
    @JvmStatic var eqEnabled by Pref(false)
    /** -1 picks the custom levels. */
    @JvmStatic var eqPresetIndex by Pref(-1)
    /** Comma-separated band levels of the custom preset. */
    @JvmStatic var eqBandLevelsCustom by Pref("0,0,0,0,0")
    @JvmStatic var bassBoostStrength by Pref(0)
    @JvmStatic var virtualizerStrength by Pref(0)
    @JvmStatic var reverbPreset by Pref(0)
    // Look.
    @JvmStatic var theme by Pref(0)
    @JvmStatic var light by Pref(false)
    @JvmStatic var customTheme by Pref("")
    @JvmStatic var customThemeTransparency by Pref(0)
    @JvmStatic var customThemeBlur by Pref(0)
    // Content and lyrics.
    @JvmStatic var countryCode by Pref("")
    /** Genre codes, each followed by a comma. */
    @JvmStatic var lyrics by Pref(false)
    @JvmStatic var languageCodeLyrics by Pref("")
    @JvmStatic var importLyricsExplanation by Pref(true)
    // Chat.
    @JvmStatic var tts by Pref(false)
    @JvmStatic var availableChat by Pref(0L)
    @JvmStatic var lastChatAttemptTime by Pref(0L)
    /** The address of the chat's fallback service (ending in "/"); empty keeps the app's own (hidden) one. */
    @JvmStatic var chatServiceUrl by Pref("")
    /**
     * The address of the search suggestion service, a format taking the typed text (%s); empty
     * keeps the app's own (hidden) one.
     */
    @JvmStatic var suggestionsUrl by Pref("")
    /** The past searches, the latest first, one a line (the search screen's history rows). */
    @JvmStatic var searchHistory by Pref("")
    // Accounts, prompts and other state.
    /** The Apple Music user token. */
    @JvmStatic var am by Pref("")
    /** The stored Dropbox credential. */
    @JvmStatic var dropbox by Pref("")
    @JvmStatic var noRatePrompt by Pref(false)
    /** The tracks the user hid, one per line. */
    @JvmStatic var hiddenTracks by Pref("")
    /** The artists the user blocked, one per line. */
    @JvmStatic var blockedArtists by Pref("")
    @JvmStatic var pelriRixStartedAt by Pref(0L)
    /** Whether the licence information (GPL-3) was confirmed. */
    @JvmStatic var licenceInfoShown by Pref(false)
}

