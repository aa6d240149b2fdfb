package playback

/** Texts of the playback search. */
object PlaybackTexts {
    /** The label of a search without words. */
    @JvmField
    var label: String = ""
}
