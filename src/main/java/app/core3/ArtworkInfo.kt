package app.core3

/**
 * JvmOverloads lets Java callers omit title, which then defaults to empty.
 */
class ArtworkInfo @JvmOverloads constructor(val image: String, val width: Int, val title: String = "") {
    /** The title's string resource id (-1: use [title]). */
    val rank: Int get() = width
}
