package app.core3

/**
 * The base address of the remote paywall images (an index is put after it). It is among the
 * code's hidden addresses, which stay undecoded here, so it is empty: only the bundled image
 * then shows (Glide's placeholder).
 */
val GenreCatalog2.paywallImagesUrl: String
    get() = ""
