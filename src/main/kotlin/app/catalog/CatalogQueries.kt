package app.catalog

import app.core3.GenreCatalog2
import app.core3.RemoteConfigUtil
import app.core3.ViewUtils
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig

/**
 * The curated search phrases of the catalogue (hidden in the code: blank). Blank phrases are
 * dropped, since a blank phrase would match every text.
 */
fun GenreCatalog2.getCuratedSearchQueries(): List<String> =
    listOf(ViewUtils.g("")).filter { it.isNotBlank() }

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
