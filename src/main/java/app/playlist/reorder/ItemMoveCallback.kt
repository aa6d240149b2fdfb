/*
 * Handles drag reordering in two lists, chosen by viewType: playlist rows, or the tracks of one
 * playlist. Each onMove step changes the adapter's data at once and records that step's adapter
 * positions. When the drag goes idle with differing positions, onSelectedChanged starts a
 * coroutine on the fragment's view lifecycle, on Dispatchers.IO, that hands the result to the
 * fragment. For tracks, playingIndex is read at drag start and shifted on every step.
 * getMovementFlags gives no swipe directions, and clearView removes the drag highlight.
 */
package app.playlist.reorder

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.recyclerview.widget.ItemTouchHelper
import app.core2.NowPlaying
import app.util.PositionMapper
import com.at.tracklist.MainFragment
import com.at.tracklist.TrackViewHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import track.resolve.Track

/**
 * Drag-to-reorder callback for two lists. viewType 0 works with PlaylistFragment and PlaylistRowHolder
 * rows, and any other value works with MainFragment and TrackViewHolder rows. The fragment is cast
 * to match, so viewType and fragment must agree.
 */
class ItemMoveCallback(val fragment: Fragment, val viewType: Int) :
    ItemTouchHelper.Callback() {

    /**
     * Adapter position of the dragged row at the latest onMove step; -1 means unset, and it is
     * reset only when a track drag starts.
     */
    var fromPosition = -1
    /**
     * Target adapter position of the latest step; for tracks it is turned into an item index
     * before the callback goes to moveTrackInList.
     */
    var toPosition = -1

    /** The queue's place of the copy that plays (a song may be queued twice), followed through each move step. */
    var playingIndex = -1

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: ViewHolder
    ): Int {
        // 196611: drag up and down, no swipe
        return when (viewType) {
            0 -> {
                // Rows of any other holder type get 0, so they cannot be dragged.
                if (viewHolder is PlaylistRowHolder) {
                    196611
                } else {
                    0
                }
            }
            else -> {
                if (viewHolder is TrackViewHolder) {
                    196611
                } else {
                    0
                }
            }
        }
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: ViewHolder,
        target: ViewHolder
    ): Boolean {
        return when (viewType) {
            0 -> {
                // bindingAdapterPosition is an adapter position; the data is changed by item index
                // further down.
                fromPosition = viewHolder.bindingAdapterPosition
                toPosition = target.bindingAdapterPosition
                val targetPosition = toPosition

                val playlistFragment = fragment as PlaylistFragment
                if (viewHolder is PlaylistRowHolder && target is PlaylistRowHolder) {
                    val sourcePosition = fromPosition
                    var newPositionCorrected: Int
                    var from: Int

                    val adapter = playlistFragment.adapter

                    val items = adapter.items
                    val changedItems = adapter.changedItems

                    // Both positions are mapped to item indices through PositionMapper with the
                    // adapter's rows, and the order changes below use those indices.
                    from = PositionMapper.toItemIndex(sourcePosition, adapter.rows)
                    newPositionCorrected = PositionMapper.toItemIndex(targetPosition, adapter.rows)

                    // Equal indices return false, so RecyclerView is not told of a move.
                    if(from != newPositionCorrected) {

                        var lastOrder = 0
                        val newOrder: Int

                        // Moving down: each item after the source up to the target loses one
                        // order. Example: orders 1,2,3,4 and a move from 1 to 3 turn indices 2 and
                        // 3 into 2 and 3, so lastOrder is 3 and the moved item gets 4, the
                        // target's old order.
                        if (newPositionCorrected > from) {
                            var position = from + 1
                            while (position <= newPositionCorrected) {
                                var asset = items[position]
                                asset.order -= 1
                                lastOrder = asset.order
                                changedItems.add(asset.id)
                                position++
                            }
                            newOrder = lastOrder + 1
                        } else {
                            var position = newPositionCorrected
                            while (position < from) {
                                var asset = items[position]
                                asset.order += 1
                                changedItems.add(asset.id)
                                position++
                            }
                            // Read after the increment, so this is the target's old order.
                            // Example: orders 1..4 and a move from 3 to 1 raise index 1 to 3, so
                            // the moved item gets 2.
                            newOrder = items[newPositionCorrected].order - 1
                        }

                        // The list is reordered only after the orders are set, so the order loops
                        // above read the items at their pre-move indices.
                        val item = items.removeAt(from)
                        items.add(newPositionCorrected, item)
                        item.order = newOrder

                        // add this item to our changed items
                        changedItems.add(item.id)

                        adapter.setItems(items)
                        // notifyItemMoved uses the adapter positions, not the mapped indices.
                        adapter.notifyItemMoved(
                            fromPosition,
                            toPosition
                        )
                        true
                    } else {
                        false
                    }
                } else {
                    false
                }
            }
            else -> {
                fromPosition = viewHolder.bindingAdapterPosition
                toPosition = target.bindingAdapterPosition
                val targetPosition = toPosition

                val mainFragment = fragment as MainFragment
                if (viewHolder is TrackViewHolder && target is TrackViewHolder) {
                    val sourcePosition = fromPosition
                    val adapter = mainFragment.adapter

                    // An empty track list returns false, so nothing moves.
                    if(adapter.playlist.tracks.isNotEmpty()) {
                        // The move is done on a copy, which is then written back into the
                        // playlist's own track list.
                        val items = ArrayList<Track>()
                        items.addAll(adapter.playlist.tracks)

                        // This branch compares adapter positions, while the playlist branch
                        // compares mapped indices.
                        if(sourcePosition != targetPosition) {
                            var newPositionCorrected = PositionMapper.toItemIndex(targetPosition, adapter.items)

                            var from = PositionMapper.toItemIndex(sourcePosition, adapter.items)

                            // The target is clamped to 0..size-1 so that add never goes out of
                            // range.
                            if (newPositionCorrected < 0) {
                                newPositionCorrected = 0
                            }

                            if (newPositionCorrected >= items.size - 1) {
                                newPositionCorrected = items.size - 1
                            }

                            // A source index out of range returns false and leaves the tracks
                            // unchanged.
                            if(from >= 0 && from < items.size) {
                                val item = items.removeAt(from)
                                items.add(newPositionCorrected, item)
                                // Follows the playing copy through the move. Example: playing 5
                                // and a move from 2 to 6 give 4; a move from 6 to 2 gives 6; if
                                // the moved track is the one playing, it takes the target index.
                                playingIndex = when (playingIndex) {
                                    from -> newPositionCorrected
                                    in from + 1..newPositionCorrected -> playingIndex - 1
                                    in newPositionCorrected until from -> playingIndex + 1
                                    else -> playingIndex
                                }

                                val playlist = adapter.playlist
                                val tracks = playlist.tracks
                                // The playlist's list is cleared and refilled in place, and
                                // rebuildItems then remakes the adapter rows from it.
                                tracks.clear()
                                tracks.addAll(items)
                                adapter.rebuildItems(playlist)
                                adapter.notifyItemMoved(
                                    fromPosition,
                                    toPosition
                                )
                                true
                            } else {
                                false
                            }
                        } else {
                            false
                        }
                    } else {
                        false
                    }

                } else {
                    false
                }
            }
        }
    }

    /**
     * Only rows of the holder type that can be dragged may be drop targets.
     */
    override fun canDropOver(
        recyclerView: RecyclerView,
        viewHolder: ViewHolder,
        target: ViewHolder) =
        when (viewType) {
            0 -> viewHolder is PlaylistRowHolder &&
                    target is PlaylistRowHolder
            else -> viewHolder is TrackViewHolder &&
                    target is TrackViewHolder
        }

    override fun onSelectedChanged(
        viewHolder: ViewHolder?,
        actionState: Int
    ) {
        when (viewType) {
            0 -> {
                when (actionState) {
                    // dragging
                    ItemTouchHelper.ACTION_STATE_DRAG -> {
                        // A grey highlight at about half alpha marks the row being dragged.
                        viewHolder?.itemView?.setBackgroundColor(0x80424242.toInt())
                    }
                    // idle
                    ItemTouchHelper.ACTION_STATE_IDLE -> {
                        // Only a drag whose last step had two differing positions starts
                        // reorderPlaylist; the coroutine runs in the fragment's viewLifecycleOwner
                        // scope.
                        if (fromPosition != -1 && toPosition != -1 && fromPosition != toPosition)
                            with(fragment as PlaylistFragment) {
                                fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                                    reorderPlaylist()
                                }
                            }
                    }
                }
            }
            else -> {
                when (actionState) {
                    // dragging: the current track is noted before the list moves, and a drag's positions start unset
                    ItemTouchHelper.ACTION_STATE_DRAG -> {
                        // The positions are reset and the current item is stored in the adapter
                        // before any onMove step. playingIndex is read from
                        // Options.playlistPosition so the steps can shift it.
                        viewHolder?.itemView?.setBackgroundColor(0x80424242.toInt())
                        fromPosition = -1
                        toPosition = -1
                        (fragment as MainFragment).adapter.currentItem = NowPlaying.currentItem()
                        playingIndex = com.at.components.options.Options.playlistPosition
                    }
                    // idle
                    ItemTouchHelper.ACTION_STATE_IDLE -> {
                        if (fromPosition != -1 && toPosition != -1 && fromPosition != toPosition)
                            with(fragment as MainFragment) {
                                // toPosition is mapped to an item index on the calling thread,
                                // before the coroutine starts; fromPosition stays an adapter
                                // position.
                                toPosition = PositionMapper.toItemIndex(toPosition, this.adapter.items)
                                fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                                    // moveTrackInList receives this callback itself, with its
                                    // position fields and playingIndex.
                                    moveTrackInList(this@ItemMoveCallback)
                                }
                            }
                    }
                }
            }
        }
    }

    override fun clearView(
        recyclerView: RecyclerView,
        viewHolder: ViewHolder
    ) {
        when (viewType) {
            0 -> {
                // super.clearView resets the view state that ItemTouchHelper set, and the line
                // after it clears the drag highlight; both branches do the same.
                super.clearView(recyclerView, viewHolder)

                viewHolder.itemView.setBackgroundColor(0x00000000.toInt())
            }
            else -> {
                super.clearView(recyclerView, viewHolder)

                viewHolder.itemView.setBackgroundColor(0x00000000.toInt())
            }
        }
    }

    override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
        // swiping is disabled, nothing to do
    }

}
