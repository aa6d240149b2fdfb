package app.catalog

import app.core3.GenreCatalog2
import app.core3.RemoteConfigUtil
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig

/**
 * The curated phrases: the blocked titles that name an artist and a song ("red velvet, butterflies"),
 * the comma dropped, so that the words match across both (LazyValueProvider 11).
 */
fun GenreCatalog2.getCuratedSearchQueries(): Set<String> = curatedQueries.value

@Suppress("UNCHECKED_CAST")
private val curatedQueries = lazy(app.defaults.LazyValueProvider(11)) as Lazy<Set<String>>

/**
 * The configured search phrases: a comma-separated Remote Config value under a hidden key, read
 * by RemoteConfigUtil.
 */
val GenreCatalog2.searchQueries: Lazy<List<String>>
    get() = configuredQueries

private val configuredQueries: Lazy<List<String>> = lazy {
    LinkedHashSet<String>().also { RemoteConfigUtil.addRemoteValues(Firebase.remoteConfig, "", it) }
        .filter { it.isNotBlank() }
}
