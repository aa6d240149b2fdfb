/*
 * Adapts a stored target to a three-argument callback whose kind picks the branch: 0 plays the
 * tapped track from a TrackListFragment, 1 sends a tapped playlist, 2 forwards an error to
 * DialogCallbacks, and anything else calls b() on the target. Kinds 0 and 1 read the position from
 * the second argument and kind 2 reads the first. The third argument is never used.
 */
package app.ui.dialogs

import androidx.fragment.app.DialogFragment
import app.core3.ActivityUtils
import track.resolve.Track
import app.playlist2.Playlist
import app.playlist.reorder.PlaylistFragment as PlaylistsPage
import app.util.PositionMapper as PositionUtils
import com.at.BaseApplication
import com.at.tracklist.MessageSender

class TrackActionHandler(
    val target: Any?, val kind: Int
) : (Any?, Any?, Any?) -> Unit {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (kind) {
            0 -> {
                val position = p2 as Int
                val t = target as TrackListFragment
                t.adapter?.let {
                    // Nothing happens while the adapter is null, and an out-of-range position
                    // throws. If there is no parent fragment the dismiss is skipped, but a parent
                    // that is not a DialogFragment makes the nullable cast throw.
                    val track = (it.items as List<*>)[position] as Track
                    ActivityUtils.playTrack(
                        BaseApplication.mainActivity,
                        track
                    )
                    (t.parentFragment as DialogFragment?)?.dismiss()
                }
            }

            1 -> {
                val p2i = p2 as Int
                val adapter = (target as PlaylistsPage).adapter
                // Position 0 is skipped, as are an empty list and an unusable main activity; other
                // positions go through toItemIndex with the adapter's rows before indexing items.
                if (adapter.items.isNotEmpty() && p2i > 0 && ActivityUtils.isUsable(BaseApplication.mainActivity)) {
                    val pl: Playlist = adapter.items[PositionUtils.toItemIndex(p2i, adapter.rows)]
                    MessageSender.sendPlaylist(pl, false)
                }
            }

            2 -> {
                val err = p1 as Throwable
                val t = target as DialogCallbacks
                t(err)
            }

            else -> {
                (target as sb.h_2).b()
            }
        }
    }

}
