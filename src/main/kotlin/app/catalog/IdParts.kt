package app.catalog

/** A "collection_track" id read back as its two parts ("" when absent). */
class IdParts(
    @JvmField var collectionId: String = "",
    @JvmField var trackId: String = "",
) {
    /** The collection part, under the name some callers use. */
    val first: String get() = collectionId

    /** The track part, under the name some callers use. */
    val second: String get() = trackId
}

/** The same split id under the name getTrackUrlFromInfo uses. */
typealias SplitPair = IdParts
