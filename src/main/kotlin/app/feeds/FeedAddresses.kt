package app.feeds

import app.core3.GenreCatalog2
import app.core3.RemoteConfigKeys

// The addresses and pictures of the home feed row's fixed tiles (FeedAdapter), under the names it
// reads. Like the app's other hosts they come from the catalogue config (Remote Config), under
// keys that are hidden in the code (blank); each read takes the config's current value.

fun GenreCatalog2.getCountriesUrl(): String = RemoteConfigKeys.lookup("")
fun GenreCatalog2.getTimePeriodUrl(): String = RemoteConfigKeys.lookup("")
fun GenreCatalog2.getSortingUrl(): String = RemoteConfigKeys.lookup("")
fun GenreCatalog2.getTrackTypeUrl(): String = RemoteConfigKeys.lookup("")
fun GenreCatalog2.getSecondarySortingUrl(): String = RemoteConfigKeys.lookup("")
fun GenreCatalog2.getSubscriptionsUrl(): String = RemoteConfigKeys.lookup("")
fun GenreCatalog2.getNsfwUrl(): String = RemoteConfigKeys.lookup("")
fun GenreCatalog2.getNsfwImageUrl(): String = RemoteConfigKeys.lookup("")
fun GenreCatalog2.getPlaylistsUrl(): String = RemoteConfigKeys.lookup("")
fun GenreCatalog2.getPlaylistsImageUrl(): String = RemoteConfigKeys.lookup("")
fun GenreCatalog2.getLanguageUrl(): String = RemoteConfigKeys.lookup("")
fun GenreCatalog2.getMemberOfUrl(): String = RemoteConfigKeys.lookup("")
fun GenreCatalog2.getMemberOfImageUrl(): String = RemoteConfigKeys.lookup("")
fun GenreCatalog2.getClubsUrl(): String = RemoteConfigKeys.lookup("")
fun GenreCatalog2.getClubsImageUrl(): String = RemoteConfigKeys.lookup("")
