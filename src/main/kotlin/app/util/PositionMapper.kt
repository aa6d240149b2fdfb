package app.util

/**
 * Maps a list's adapter positions (rows) to indices into its items: rows that stand for no item
 * (headers, ads) hold [HEADER]. A header row maps to the item before it.
 */
object PositionMapper {
    /** The row marker of a header or ad row. */
    @JvmField
    val HEADER = Any()

    /** The index of the item shown at row [position], or -1 before the first item or outside the rows. */
    @JvmStatic
    fun toItemIndex(position: Int, rows: List<*>): Int {
        if (position < 0 || position >= rows.size) return -1
        var index = -1
        for (i in 0..position) if (rows[i] !== HEADER) index++
        return index
    }
}
