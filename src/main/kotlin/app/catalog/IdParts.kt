package app.catalog

/** A "collection_track" id read back as its two parts ("" when absent). */
class IdParts(
    @JvmField var collectionId: String = "",
    @JvmField var trackId: String = "",
)
