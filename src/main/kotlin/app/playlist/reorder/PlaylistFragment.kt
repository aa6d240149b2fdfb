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
import app.events.ListRefreshEvent
import app.database.useDatabase
import app.playlist.PlaylistDao
import app.playlist.PlaylistsAdapter
import com.at.tracklist.MainFragment
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** The user's playlists: a list that opens a playlist on a tap and reorders by dragging. */
class PlaylistFragment : Fragment() {
    @JvmField val adapter = PlaylistsAdapter(this)
    var list: RecyclerView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = RecyclerView(inflater.context)
        view.layoutManager = LinearLayoutManager(inflater.context)
        // An id keeps the read-down place when a playlist opened over the tab is closed.
        view.id = android.R.id.list
        view.adapter = adapter
        ItemTouchHelper(LongPressCallback(ItemMoveCallback(this, 0))).attachToRecyclerView(view)
        list = view
        // The playlist's page opens over the tab's own, as every page of a tab does.
        adapter.onOpen = { playlist -> com.at.MainActivity.getSelectedPage()?.show(MainFragment.forPlaylist(playlist.id), true) }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        reload()
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /** The lists on screen are read again (the tab was selected, a playlist changed). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onListRefresh(event: ListRefreshEvent) {
        if (view != null) reload()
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

    /**
     * The long press picks a row up for [moves]: released where it was, it asks for the
     * playlist's new name instead ([PlaylistsAdapter.rename]), so one press does one thing.
     */
    private inner class LongPressCallback(private val moves: ItemMoveCallback) : ItemTouchHelper.Callback() {
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) =
            moves.getMovementFlags(recyclerView, viewHolder)

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) =
            moves.onMove(recyclerView, viewHolder, target)

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = moves.onSwiped(viewHolder, direction)

        override fun canDropOver(recyclerView: RecyclerView, current: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) =
            moves.canDropOver(recyclerView, current, target)

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                moves.fromPosition = -1
                moves.toPosition = -1
            }
            moves.onSelectedChanged(viewHolder, actionState)
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            moves.clearView(recyclerView, viewHolder)
            val position = viewHolder.bindingAdapterPosition
            if (moves.fromPosition == -1 && position in adapter.items.indices) adapter.rename(adapter.items[position])
        }
    }
}
