/*
 * Each accessor returns the value of the same-named member of Markers, so none of them holds state
 * of its own. channelBaseUrl, valueMarker and dateMarker are declared as functions and the rest as
 * properties, but all are read the same way.
 */
package app.catalog

import app.core3.GenreCatalog
import app.core3.Markers

// A channel's playlists page: its addresses and markers under the names getPlaylistFromInfo reads
// (hidden in the code: see Markers).

fun GenreCatalog.channelBaseUrl(): String = Markers.channelBaseUrl.value
val GenreCatalog.playlistsUrlPrefix: String get() = Markers.playlistsUrlPrefix.value
val GenreCatalog.sectionStart: String get() = Markers.sectionStart.value
val GenreCatalog.coverStart: String get() = Markers.coverStart.value
/**
 * No accessor uses its GenreCatalog receiver; the receiver only scopes the names, so every
 * instance gives the same strings.
 */
val GenreCatalog.coverEnd: String get() = Markers.coverEnd.value
val GenreCatalog.linkStart: String get() = Markers.linkStart.value
val GenreCatalog.linkEnd: String get() = Markers.linkEnd.value
val GenreCatalog.descriptionStart: String get() = Markers.descriptionStart.value
val GenreCatalog.itemStart: String get() = Markers.itemStart.value
val GenreCatalog.titleStart: String get() = Markers.titleStart.value
fun GenreCatalog.valueMarker(): String = Markers.valueMarker.value
val GenreCatalog.durationStart: String get() = Markers.durationStart.value
val GenreCatalog.dateStart: String get() = Markers.dateStart.value
fun GenreCatalog.dateMarker(): String = Markers.dateMarker.value
