package app.events

/**
 * EventBus event: a link (a push) asks for a search of [query] (with its English keywords
 * [keywordsEn], if any): tracks, or with [playlists] playlists; the search screen runs it.
 */
class SearchRequestEvent(@JvmField val query: String, @JvmField val keywordsEn: String?, @JvmField val playlists: Boolean)
