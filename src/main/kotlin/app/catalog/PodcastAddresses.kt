package app.catalog

import app.core3.GenreCatalog2
import app.core3.ViewUtils

// The podcast and preview services' addresses and templates, under the names the catalogue code
// reads. Their literals are hidden in the code (blank through the resolver).

private fun hidden(): Lazy<String> = lazy { ViewUtils.g("") }

private val showLink = hidden()
private val previewPrefix = hidden()
private val previewLink = hidden()
private val podcastBase = hidden()

/** The link of a show, formatted with its id. */
val GenreCatalog2.showLinkFormat: Lazy<String> get() = showLink
/** The start of a preview file's address. */
val GenreCatalog2.previewUrlPrefix: Lazy<String> get() = previewPrefix
/** A preview's link, formatted with its first path part. */
val GenreCatalog2.previewLinkFormat: Lazy<String> get() = previewLink
/** The podcast search address the search terms are appended to. */
val GenreCatalog2.podcastUrlBase: String get() = podcastBase.value

private val episodeUrl = hidden()
private val episodeTitle = hidden()
private val podcastNameUrl = hidden()
private val podcastLookupUrl = hidden()
private var searchBase = hidden()

/** The address of an episode's details, the episode id appended. */
val GenreCatalog2.episodeUrlTemplate: String get() = episodeUrl.value
/** The episode title's format, with a %s for the title. */
val GenreCatalog2.episodeTitleFormat: String get() = episodeTitle.value
/** The podcast search by name, the name appended. */
val GenreCatalog2.podcastNameUrlTemplate: String get() = podcastNameUrl.value
/** The podcast lookup by id, the id appended. */
fun GenreCatalog2.podcastLookupUrlBase(): String = podcastLookupUrl.value
/** The music track search, the query appended. */
var GenreCatalog2.searchBaseUrl: Lazy<String>
    get() = searchBase
    set(value) { searchBase = value }

private var musicSearchFormat = hidden()

/** The music search page's address, with a %d for the page and the query appended. */
var app.core3.GenreCatalog.searchPageFormat: Lazy<String>
    get() = musicSearchFormat
    set(value) { musicSearchFormat = value }
fun app.core3.GenreCatalog.loadSearchUrl(): String = musicSearchFormat.value

private val relatedLookup = hidden()
private val collectionLookup = hidden()
private val trackSearch = hidden()
private val searchTemplate = hidden()
private val trackLookup = hidden()

/** The lookup of a track's related tracks, the key appended. */
val GenreCatalog2.relatedLookupUrl: Lazy<String> get() = relatedLookup
/** The lookup of a collection, its id appended. */
val GenreCatalog2.collectionLookupUrl: Lazy<String> get() = collectionLookup
/** The track search, the term appended. */
fun GenreCatalog2.searchUrl(): String = trackSearch.value
/** The preview search, the term appended. */
val app.core3.GenreCatalog.searchUrlTemplate: String get() = searchTemplate.value
/** The preview lookup by id, the id appended. */
val app.core3.GenreCatalog.trackLookupTemplate: String get() = trackLookup.value

private val compoundPrefix = hidden()
private val compoundSuffix = hidden()
private val artistPrefix = hidden()
private val artistSuffix = hidden()
private val albumTrackPrefix = hidden()
private val albumTrackSuffix = hidden()

/** The music catalogue's album listing around an id. */
val app.core3.GenreCatalog.defaultUrlPrefix: String get() = compoundPrefix.value
val app.core3.GenreCatalog.defaultUrlSuffix: String get() = compoundSuffix.value
/** The music catalogue's artist listing around an id. */
val app.core3.GenreCatalog.artistUrlPrefix: String get() = artistPrefix.value
val app.core3.GenreCatalog.artistUrlSuffix: String get() = artistSuffix.value
/** The music catalogue's track listing around an id. */
val app.core3.GenreCatalog.jatUrlPrefix: String get() = albumTrackPrefix.value
val app.core3.GenreCatalog.jatUrlSuffix: String get() = albumTrackSuffix.value
