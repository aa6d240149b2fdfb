/*
 * Holds one row of the file browser: its names, path, artwork, optional MediaRecord, type and
 * length, plus a mutable index that takes no part in equality.
 */
package app.browser

class BrowserItem(

    val displayName: String,
    val path: String,
    @JvmField val coverArt: String,
    @JvmField val info: MediaRecord?,
    @JvmField val type: BrowserType,
    @JvmField val artistArt: String,
    @JvmField val title: String,
    @JvmField val album: String,
    @JvmField val length: Long,
    @JvmField val lyrics: String,
) {

    @JvmField
    var index = -1L

    /**
     * Two items are equal only when displayName, path, info and type all match. Artwork, title,
     * length, lyrics and index are ignored, and hashCode mixes the same four fields.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj == null || javaClass != obj.javaClass) return false
        val other = obj as BrowserItem
        if (!displayName.equals(other.displayName)) return false
        if (!path.equals(other.path)) return false
        return if (info != other.info) false else type == other.type
    }

    override fun hashCode(): Int {
        var result = displayName.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + (info?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        return result
    }

}
