package app.playlist.reorder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.database.IoContext
import app.database.useDatabase
import app.playlist.PlaylistDao
import app.playlist.PlaylistsAdapter
import com.at.tracklist.MainFragment
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The user's playlists: a list that opens a playlist on a tap and reorders by dragging. */
class PlaylistFragment : Fragment() {
    @JvmField val adapter = PlaylistsAdapter(this)
    var list: RecyclerView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = RecyclerView(inflater.context)
        view.layoutManager = LinearLayoutManager(inflater.context)
        view.adapter = adapter
        ItemTouchHelper(ItemMoveCallback(this, 0)).attachToRecyclerView(view)
        list = view
        adapter.onOpen = { playlist ->
            val id = (view.parent as? View)?.id ?: View.NO_ID
            if (id != View.NO_ID) {
                parentFragmentManager.beginTransaction()
                    .replace(id, MainFragment.forPlaylist(playlist.id))
                    .addToBackStack(null)
                    .commit()
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        reload()
    }

    /** Reads the playlists again and shows them. */
    fun reload() {
        val context = context ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            val playlists = withContext(IoContext.dispatcher) {
                useDatabase({ PlaylistDao.getPlaylists(this) }, context)
            }
            PlaylistUpdateAction(this@PlaylistFragment, playlists).update()
        }
    }

    /** Stores the order of the playlists a drag moved. */
    suspend fun reorderPlaylist() {
        val changed = ArrayList(adapter.changedItems)
        adapter.changedItems.clear()
        val playlists = ArrayList(adapter.items)
        withContext(IoContext.dispatcher) {
            useDatabase({ PlaylistDao.savePlaylistOrder(this, playlists, changed) }, context)
        }
    }
}
