package app.util

/** Labels shown over opened playlists. */
object LabelFormatter {
    /** [label] as shown: without surrounding blanks. */
    @JvmStatic
    fun format(label: String): String = label.trim()
}
