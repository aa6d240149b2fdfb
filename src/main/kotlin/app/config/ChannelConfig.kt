package app.config

import app.core3.ViewUtils

/**
 * The video ids and streams that the start playlists and the genre grid's fillers pick from at
 * random. Their literals are hidden in the app's code, so each list holds one hidden entry, as the
 * resolver gives it; the lists are never empty, because callers pick with random().
 */
object ChannelConfig {
    /** The main playlist's picture (hidden). */
    @JvmField val mainPlaylistImageUrl: String = ViewUtils.g("")
    /** The picture of the playlist that CurrentPlaylistUpdater installed (a track's artwork). */
    @JvmField var playlistArtwork: String = ""
    @JvmField val musicVideoIds: List<String> = listOf(ViewUtils.g(""))
    @JvmField val trendingVideoIds: List<String> = listOf(ViewUtils.g(""))
    @JvmField val tiktokVideoIds: List<String> = listOf(ViewUtils.g(""))
    @JvmField val radioStreams: List<String> = listOf(ViewUtils.g(""))
    @JvmField val videoIds: List<String> = listOf(ViewUtils.g(""))
    @JvmField val extraVideoIds: List<String> = listOf(ViewUtils.g(""))

    // The keys that each of the 39 YouTube categories (SettingsValueSupplier 24) picks one from.
    @JvmField val channelKeysF: Array<String> = arrayOf(ViewUtils.g(""))
    @JvmField val channelKeysG: Array<String> = arrayOf(ViewUtils.g(""))
    @JvmField val channelKeysH: Array<String> = arrayOf(ViewUtils.g(""))
    @JvmField val channelKeysI: Array<String> = arrayOf(ViewUtils.g(""))
    @JvmField val channelKeysJ: Array<String> = arrayOf(ViewUtils.g(""))
    @JvmField val channelKeysK: Array<String> = arrayOf(ViewUtils.g(""))
    @JvmField val channelKeysL: Array<String> = arrayOf(ViewUtils.g(""))
    @JvmField val channelKeysM: Array<String> = arrayOf(ViewUtils.g(""))
    @JvmField val channelKeysN: Array<String> = arrayOf(ViewUtils.g(""))
    @JvmField val channelKeysO: Array<String> = arrayOf(ViewUtils.g(""))
    @JvmField val channelKeysP: Array<String> = arrayOf(ViewUtils.g(""))
    @JvmField val channelKeysQ: Array<String> = arrayOf(ViewUtils.g(""))
    @JvmField val channelKeysR: Array<String> = arrayOf(ViewUtils.g(""))
    @JvmField val channelKeysS: Array<String> = arrayOf(ViewUtils.g(""))
    @JvmField val channelKeysT: Array<String> = arrayOf(ViewUtils.g(""))
    @JvmField val channelKeysU: Array<String> = arrayOf(ViewUtils.g(""))
    @JvmField val channelKeysV: Array<String> = arrayOf(ViewUtils.g(""))
    @JvmField val channelKeysW: Array<String> = arrayOf(ViewUtils.g(""))
    @JvmField val channelKeysX: Array<String> = arrayOf(ViewUtils.g(""))
    @JvmField val channelKeysY: Array<String> = arrayOf(ViewUtils.g(""))
    @JvmField val channelKeysZ: Array<String> = arrayOf(ViewUtils.g(""))
    @JvmField val extraChannelKeysA: Array<String> = arrayOf(ViewUtils.g(""))
    @JvmField val extraChannelKeysB: Array<String> = arrayOf(ViewUtils.g(""))
    @JvmField val extraChannelKeysC: Array<String> = arrayOf(ViewUtils.g(""))
    @JvmField val extraChannelKeysD: Array<String> = arrayOf(ViewUtils.g(""))
    @JvmField val extraChannelKeysE: Array<String> = arrayOf(ViewUtils.g(""))
    @JvmField val extraChannelKeysF: Array<String> = arrayOf(ViewUtils.g(""))
    @JvmField val extraChannelKeysG: Array<String> = arrayOf(ViewUtils.g(""))
    @JvmField val extraChannelKeysH: Array<String> = arrayOf(ViewUtils.g(""))
    @JvmField val extraChannelKeysI: Array<String> = arrayOf(ViewUtils.g(""))
    @JvmField val extraChannelKeysJ: Array<String> = arrayOf(ViewUtils.g(""))
    @JvmField val extraChannelKeysK: Array<String> = arrayOf(ViewUtils.g(""))
    @JvmField val extraChannelKeysL: Array<String> = arrayOf(ViewUtils.g(""))
    @JvmField val extraChannelKeysM: Array<String> = arrayOf(ViewUtils.g(""))
    @JvmField val extraChannelKeysN: Array<String> = arrayOf(ViewUtils.g(""))
    @JvmField val extraChannelKeysO: Array<String> = arrayOf(ViewUtils.g(""))
    @JvmField val extraChannelKeysP: Array<String> = arrayOf(ViewUtils.g(""))
    @JvmField val extraChannelKeysQ: Array<String> = arrayOf(ViewUtils.g(""))
    @JvmField val extraChannelKeysR: Array<String> = arrayOf(ViewUtils.g(""))

    // The images that the home screen's feed tiles pick from at random (FeedAdapter): countries,
    // time periods, sort orders, track types, languages and "more". Hidden like the lists above.
    @JvmField val countryNames: List<String> = listOf(ViewUtils.g(""))
    @JvmField val periodNames: List<String> = listOf(ViewUtils.g(""))
    @JvmField val sortNames: List<String> = listOf(ViewUtils.g(""))
    @JvmField val typeNames: List<String> = listOf(ViewUtils.g(""))
    @JvmField val languageNames: List<String> = listOf(ViewUtils.g(""))
    @JvmField val moreLabels: List<String> = listOf(ViewUtils.g(""))

    /**
     * The playlist offered as the search screen's rows before anything is typed: one entry per
     * past search ([Options.searchHistory]), titled with it, the latest first.
     */
    @JvmStatic
    fun loadPlaylist(context: android.content.Context): app.playlist2.Playlist = app.playlist2.Playlist(-1L, 0,
        ArrayList(com.at.components.options.Options.searchHistory.lines().filter { it.isNotBlank() }.map { track.resolve.Track(title = it) }))

    /** Puts [query] first in the search history, which keeps the latest 20 searches. */
    @JvmStatic
    fun addSearch(query: String) {
        com.at.components.options.Options.searchHistory = (listOf(query) + searchesOtherThan(query)).take(20).joinToString("\n")
    }

    /** Takes [query] out of the search history. */
    @JvmStatic
    fun removeSearch(query: String) {
        com.at.components.options.Options.searchHistory = searchesOtherThan(query).joinToString("\n")
    }

    private fun searchesOtherThan(query: String) =
        com.at.components.options.Options.searchHistory.lines().filter { it.isNotBlank() && it != query }
}
