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
