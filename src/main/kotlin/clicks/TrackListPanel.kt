package clicks

import com.at.tracklist.MainFragment

/**
 * A panel over a track list (ClickListener's host): [fragment] is the list it acts on; its other
 * buttons close it ([handleAction]).
 */
open class TrackListPanel(@JvmField var fragment: MainFragment?, private val onClose: () -> Unit) {
    fun handleAction() = onClose()
}
