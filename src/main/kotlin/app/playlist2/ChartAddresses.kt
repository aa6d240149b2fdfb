package app.playlist2

import app.core3.GenreCatalog2
import app.core3.RemoteConfigKeys

// The chart feeds' addresses that PlaylistHelper builds its URLs from, under the names it reads.
// Like the app's other hosts they come from the catalogue config (Remote Config), under keys
// that are hidden in the code (blank); each read takes the config's current value.

/** The country playlist feed, the country code appended. */
val GenreCatalog2.countryUrl: Lazy<String> get() = lazyOf(RemoteConfigKeys.lookup(""))
/** The charts, the country code appended. */
val GenreCatalog2.chartsUrl: Lazy<String> get() = lazyOf(RemoteConfigKeys.lookup(""))
/** The fallback charts, the country code appended. */
val GenreCatalog2.fallbackUrl: Lazy<String> get() = lazyOf(RemoteConfigKeys.lookup(""))
/** The trending list, used as it is. */
val GenreCatalog2.trendingUrl: Lazy<String> get() = lazyOf(RemoteConfigKeys.lookup(""))
