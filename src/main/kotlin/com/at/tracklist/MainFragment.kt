package com.at.tracklist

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
import app.playlist.reorder.ItemMoveCallback
import app.playlist2.Playlist
import com.at.components.options.Options
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A stored playlist's tracks (`adapter.playlist.id`); in [queueMode] it is the play queue. While
 * `adapter.editing`, rows are reordered by dragging and the new order is stored.
 */
class MainFragment : Fragment() {
    @JvmField val adapter = TrackListAdapter()
    var queueMode = false
    var list: RecyclerView? = null

    /** The list was handed in loaded ([forList]) rather than read from storage. */
    private var loadedList = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { if (it.containsKey(ARG_PLAYLIST)) adapter.playlist.id = it.getLong(ARG_PLAYLIST) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        adapter.fragment = this
        val view = RecyclerView(inflater.context)
        view.layoutManager = LinearLayoutManager(inflater.context)
        // An id keeps the read-down place when a page opened over this one is closed.
        view.id = android.R.id.list
        view.adapter = adapter
        adapter.fragment = this
        if (adapter.editing) ItemTouchHelper(ItemMoveCallback(this, 1)).attachToRecyclerView(view)
        list = view
        if (!loadedList) return view
        // An opened list has a panel over it: Play plays the whole list (clicks.ClickListener 0),
        // Close hides the panel (any other action).
        val context = inflater.context
        val bar = android.widget.LinearLayout(context)
        val panel = clicks.TrackListPanel(this) { bar.visibility = View.GONE }
        for ((label, action) in listOf(com.at.R.string.play to 0, com.at.R.string.close to 2)) {
            bar.addView(android.widget.Button(context).apply { setText(label); setOnClickListener(clicks.ClickListener(panel, action)) })
        }
        return android.widget.LinearLayout(context).apply {
            orientation = android.widget.LinearLayout.VERTICAL
            addView(bar)
            addView(view, android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        reload()
    }

    /** Reads the playlist's tracks again and shows them. */
    fun reload() {
        val context = context ?: return
        // A loaded list ([forList]) is not in storage: it shows as it is now (as the queue, the queue that plays now, edited or started while its page was hidden).
        if (loadedList) return adapter.run { rebuildItems(if (queueMode) Playlist.current else playlist); notifyDataSetChanged() }
        // The queue's panel shows the queue that plays, once there is one (it is stored under its own id), its track's row bold.
        if (queueMode && Playlist.current.isNotEmpty()) return adapter.run { rebuildItems(Playlist.current); currentItem = app.core2.NowPlaying.currentTrack(); notifyDataSetChanged() }
        val playlist = Playlist(adapter.playlist.id)
        viewLifecycleOwner.lifecycleScope.launch {
            withContext(IoContext.dispatcher) {
                useDatabase({ PlaylistDao.loadPlaylist(this, playlist) }, context)
            }
            // The queue brought back meanwhile (preparePlayback) is the one that the panel shows.
            adapter.rebuildItems(if (queueMode && Playlist.current.isNotEmpty()) Playlist.current else playlist)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Stores the order of the playlist's tracks after a drag (in [queueMode], the queue's); when this
     * list is the one playing, the saved position follows the current track.
     */
    suspend fun moveTrackInList(callback: ItemMoveCallback) {
        val playlist = adapter.playlist
        val tracks = ArrayList(playlist.tracks)
        // The queue's panel, or the list that the queue was started from while it holds the song that plays, reorders the queue itself.
        var playing = queueMode || (playlist === Playlist.current || playlist.id > 0 && playlist.id == Playlist.current.id) &&
            app.core2.NowPlaying.currentTrack() in tracks
        withContext(IoContext.dispatcher) {
            // A queue changed since (Play next, Remove from queue, Shuffle, a drag in the queue) is no longer the list's stored order.
            if (playing && !queueMode && playlist !== Playlist.current)
                playing = Playlist.current.tracks == useDatabase({ PlaylistDao.loadTracks(this, playlist.id) }, context)
            if (!queueMode) useDatabase({ PlaylistDao.saveTracks(this, playlist.id, tracks) }, context)
            // The queue is stored as the queue.
            if (playing) app.core2.NowPlaying.update(Playlist.current.also { it.tracks = tracks }, false)
        }
        val current = adapter.currentItem
        if (current != null && playing) {
            // The copy that plays, followed through the drag, while it is still the current track.
            val index = if (tracks.getOrNull(callback.playingIndex) == current) callback.playingIndex else tracks.indexOf(current)
            if (index != -1) Options.playlistPosition = index
        }
        // The player's pager shows the queue's new order.
        if (playing) withContext(kotlinx.coroutines.Dispatchers.Main) { (activity as? com.at.MainActivity)?.refreshPlaylist(Playlist.current) }
    }

    /**
     * Plays this list from row [position] ([track]): it becomes the queue. A stored playlist's queue
     * is a copy, so that the queue's edits (play next, remove, shuffle) stay out of the playlist.
     */
    fun playTrack(activity: com.at.MainActivity, track: track.resolve.Track, position: Int) {
        if (position < 0) return
        val list = adapter.playlist
        val queue = if (list.id > 0) list.queueCopy() else list
        if (!queueMode) app.core2.NowPlaying.shuffleOff()
        app.core2.NowPlaying.picks++
        app.core2.NowPlaying.play(queue, 1, position, 0L)
        adapter.currentItem = track
        adapter.notifyDataSetChanged()
    }

    companion object {
        private const val ARG_PLAYLIST = "playlistId"

        /** The track list of [playlist] as it was loaded (a catalogue list, search results). */
        @JvmStatic
        fun forList(playlist: Playlist): MainFragment {
            val fragment = MainFragment()
            fragment.adapter.rebuildItems(playlist)
            fragment.loadedList = true
            // The playing list (the player's Playlist button) is the queue itself, as in the queue's panel.
            if (playlist === Playlist.current) { fragment.queueMode = true; fragment.adapter.listType = 7 }
            return fragment
        }

        /** The track list of stored playlist [playlistId]. */
        @JvmStatic
        fun forPlaylist(playlistId: Long): MainFragment {
            val fragment = MainFragment()
            fragment.arguments = Bundle().apply { putLong(ARG_PLAYLIST, playlistId) }
            fragment.adapter.editing = true
            return fragment
        }
    }
}
