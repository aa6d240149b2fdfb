package app.core3

/**
 * The text markers and request headers that ResultParser scans catalogue pages for. Their literals
 * are hidden in the code (blank through the resolver); each one can be replaced, for example by a
 * configuration or a test that serves its own page.
 */
object Markers {
    private fun hidden(): Lazy<String> = lazy { ViewUtils.g("") }

    @JvmStatic var requestFlagHeader: Lazy<String> = hidden()
    @JvmStatic var clientHeader: Lazy<String> = hidden()
    @JvmStatic var clientHeaderPrefix: Lazy<String> = hidden()
    @JvmStatic var clientHeaderSuffix: Lazy<String> = hidden()

    @JvmStatic var nextPageKey: Lazy<String> = hidden()
    @JvmStatic var nextPageTokenKey: Lazy<String> = hidden()
    @JvmStatic var altNextPageKey: Lazy<String> = hidden()
    @JvmStatic var altNextPageTokenKey: Lazy<String> = hidden()

    @JvmStatic var playlistIdPrefix: Lazy<String> = hidden()
    @JvmStatic var playlistVideoKey: Lazy<String> = hidden()
    @JvmStatic var playlistHeaderKey: Lazy<String> = hidden()
    @JvmStatic var playlistItemKey: Lazy<String> = hidden()
    @JvmStatic var playlistIdKey: Lazy<String> = hidden()
    @JvmStatic var altPlaylistIdKey: Lazy<String> = hidden()
    @JvmStatic var thumbnailIdKey: Lazy<String> = hidden()
    @JvmStatic var thumbnailKey: Lazy<String> = hidden()
    @JvmStatic var videoCountKey: Lazy<String> = hidden()
    @JvmStatic var bylineKey: Lazy<String> = hidden()
    @JvmStatic var bylineTextKey: Lazy<String> = hidden()
    @JvmStatic var altTitleKey: Lazy<String> = hidden()
    @JvmStatic var altBylineKey: Lazy<String> = hidden()
    @JvmStatic var badgeKey: Lazy<String> = hidden()

    @JvmStatic var noResultsKey: Lazy<String> = hidden()
    @JvmStatic var videoRendererKey: Lazy<String> = hidden()
    @JvmStatic var watchPath: Lazy<String> = hidden()
    @JvmStatic var titleKey: Lazy<String> = hidden()
    @JvmStatic var badgesKey: Lazy<String> = hidden()
    @JvmStatic var labelKey: Lazy<String> = hidden()
    @JvmStatic var skipLabel: Lazy<String> = hidden()
    @JvmStatic var ownerKey: Lazy<String> = hidden()
    @JvmStatic var ownerRunsKey: Lazy<String> = hidden()
    @JvmStatic var publishedTimeKey: Lazy<String> = hidden()
    @JvmStatic var altPublishedTimeKey: Lazy<String> = hidden()
    @JvmStatic var viewCountKey: Lazy<String> = hidden()
    @JvmStatic var viewCountTextKey: Lazy<String> = hidden()
    @JvmStatic var viewCountSimpleKey: Lazy<String> = hidden()
    @JvmStatic var viewCountEnd: Lazy<String> = hidden()
    @JvmStatic var thumbnailUrlPrefix: Lazy<String> = hidden()

    @JvmStatic var text: Lazy<String> = hidden()
    @JvmStatic var simpleText: Lazy<String> = hidden()
    @JvmStatic var thumbnailSuffix: Lazy<String> = hidden()

    /** The marker before a run of text. */
    @JvmStatic fun textKey(): String = text.value

    /** The marker before a plain text value. */
    @JvmStatic fun simpleTextKey(): String = simpleText.value

    /** What follows a video id in its thumbnail address. */
    @JvmStatic fun thumbnailUrlSuffix(): String = thumbnailSuffix.value

    // The markers of the track search page (loadTrackPage).
    @JvmStatic var searchEndpoint: Lazy<String> = hidden()
    @JvmStatic var videoLinkPrefix: Lazy<String> = hidden()
    @JvmStatic var watchMarker: Lazy<String> = hidden()
    @JvmStatic var videoIdMarker: Lazy<String> = hidden()
    @JvmStatic var pageMarker: Lazy<String> = hidden()
    @JvmStatic var pageKeys: Lazy<String> = hidden()

    // The markers of a channel's playlists page (getPlaylistFromInfo).
    @JvmStatic var channelBaseUrl: Lazy<String> = hidden()
    @JvmStatic var playlistsUrlPrefix: Lazy<String> = hidden()
    @JvmStatic var sectionStart: Lazy<String> = hidden()
    @JvmStatic var coverStart: Lazy<String> = hidden()
    @JvmStatic var coverEnd: Lazy<String> = hidden()
    @JvmStatic var linkStart: Lazy<String> = hidden()
    @JvmStatic var linkEnd: Lazy<String> = hidden()
    @JvmStatic var descriptionStart: Lazy<String> = hidden()
    @JvmStatic var itemStart: Lazy<String> = hidden()
    @JvmStatic var titleStart: Lazy<String> = hidden()
    @JvmStatic var valueMarker: Lazy<String> = hidden()
    @JvmStatic var durationStart: Lazy<String> = hidden()
    @JvmStatic var dateStart: Lazy<String> = hidden()
    @JvmStatic var dateMarker: Lazy<String> = hidden()
}
