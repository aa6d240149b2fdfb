package app.browser

import androidx.lifecycle.LifecycleCoroutineScope
import app.core2.PlaylistSyncLambda
import app.playlist2.Playlist
import app.ui.dialogs.SearchableListDialog
import com.at.MainActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * The file menu's "load" (LoadTracksLambda), on the main thread: the saved playlists that it read
 * ([items]) are offered in the playlist picker, and the chosen one gets the file of row [position]
 * ([path] names it).
 */
class ShowTracksLambda(
    private val owner: LifecycleCoroutineScope,
    private val items: Ref.ObjectRef<Any?>,
    private val adapter: TrackAdapter,
    private val position: Int,
    private val path: String,
) {
    @Suppress("UNCHECKED_CAST")
    fun invoke(scope: CoroutineScope) {
        val activity = adapter.context as? MainActivity ?: return
        val item = adapter.items.getOrNull(position)?.takeIf { it.path == path } ?: return
        val track = trackOf(adapter, item)
        SearchableListDialog(owner, ArrayList(items.element as List<Playlist>), PlaylistSyncLambda(activity, track)::run)
            .show(activity.supportFragmentManager, "add_to_playlist")
    }
}
