package app.core3

/**
 * The music source that the home screen's feed row offers a tile of (1 to 4: by time period, by
 * sort order, by track type, by the second sort order). No source is chosen anywhere in the
 * build, so there is none (0) and the row has no such tile.
 */
object LoaderSource {
    @JvmStatic
    fun getSource(): Int = 0
}
