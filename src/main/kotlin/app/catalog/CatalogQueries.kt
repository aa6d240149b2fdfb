package app.catalog

import app.core3.GenreCatalog2
import app.core3.RemoteConfigKeys
import app.core3.ViewUtils

/**
 * The curated search phrases of the catalogue (hidden in the code: blank). Blank phrases are
 * dropped, since a blank phrase would match every text.
 */
fun GenreCatalog2.getCuratedSearchQueries(): List<String> =
    listOf(ViewUtils.g("")).filter { it.isNotBlank() }

/** The configured search phrases: a comma-separated Remote Config value under a hidden key. */
val GenreCatalog2.searchQueries: Lazy<List<String>>
    get() = configuredQueries

private val configuredQueries: Lazy<List<String>> = lazy {
    RemoteConfigKeys.lookup("").split(",").map { it.trim() }.filter { it.isNotBlank() }
}
