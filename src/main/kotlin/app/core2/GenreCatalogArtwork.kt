package app.core2

import app.core3.GenreCatalog2

// The artwork URL suffixes of the catalogue's images (small, large, live). The code does not
// show them; a missing value stands for itself, so the swaps leave a URL as it is.

/** The suffix of a catalogue image in its small size. */
fun GenreCatalog2.smallArtworkSuffix(): String = app.core3.ViewUtils.g("")

/** The suffix of the same image in its large size. */
fun GenreCatalog2.largeArtworkSuffix(): String = app.core3.ViewUtils.g("")

/** The suffix of a live stream's image. */
val GenreCatalog2.liveArtworkSuffix: String
    get() = app.core3.ViewUtils.g("")
