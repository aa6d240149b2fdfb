package app.playlist2

import app.catalog.ResultParser
import app.core3.GenreCatalog2
import app.core3.Markers

// The track search page's markers, under the names loadTrackPage reads (hidden: see Markers).

val ResultParser.searchEndpoint: String get() = Markers.searchEndpoint.value
val ResultParser.videoLinkPrefix: String get() = Markers.videoLinkPrefix.value
val ResultParser.watchMarker: String get() = Markers.watchMarker.value
val GenreCatalog2.videoIdMarker: Lazy<String> get() = Markers.videoIdMarker
val GenreCatalog2.pageMarker: Lazy<String> get() = Markers.pageMarker
fun GenreCatalog2.pageKeys(): String = Markers.pageKeys.value
