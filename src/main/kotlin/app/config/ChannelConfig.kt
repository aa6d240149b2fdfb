package app.config

import app.core3.ViewUtils

/**
 * The video ids and streams that the start playlists and the genre grid's fillers pick from at
 * random. Their literals are not in the first commit, so each list holds one hidden entry, as the
 * resolver gives it; the lists are never empty, because callers pick with random().
 */
object ChannelConfig {
    @JvmField val musicVideoIds: List<String> = listOf(ViewUtils.g(""))
    @JvmField val trendingVideoIds: List<String> = listOf(ViewUtils.g(""))
    @JvmField val tiktokVideoIds: List<String> = listOf(ViewUtils.g(""))
    @JvmField val radioStreams: List<String> = listOf(ViewUtils.g(""))
    @JvmField val videoIds: List<String> = listOf(ViewUtils.g(""))
    @JvmField val extraVideoIds: List<String> = listOf(ViewUtils.g(""))
}
