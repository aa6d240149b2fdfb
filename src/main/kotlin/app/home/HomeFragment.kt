package app.home

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.GridSectionAdapter
import app.adapters.MainMenuAdapter
import app.feeds.FeedAdapter
import app.playlist.PlaylistDao
import app.playlist.ui.ValueSupplier
import app.playlist2.Playlist

/**
 * The home screen: one list made of the home sections, each an adapter of its own: the search
 * row, the header (queue, local music, country), the feed shortcuts, the recent songs, the mode
 * buttons, the discover tiles and the current playlist.
 */
class HomeFragment : Fragment() {
    /** Runs the feed row's auto-scroll; emptied when the view goes. */
    private val handler = Handler(Looper.getMainLooper())

    /** The sections that follow what is played (the recent songs, the current playlist): they load on each bind. */
    private var following = emptyList<GridSectionAdapter>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        list.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        list.layoutManager = LinearLayoutManager(inflater.context)
        // An id keeps the read-down place when a page opened over Home is closed (its rows use R.id.list).
        list.id = android.R.id.list
        following = listOf(GridSectionAdapter(this, 4, 0), GridSectionAdapter(this, 6, 2))
        list.adapter = ConcatAdapter(
            MainMenuAdapter(this, 0),
            MainMenuAdapter(this, 2),
            FeedAdapter(this, handler),
            following[0],
            MainMenuAdapter(this, 1),
            GridSectionAdapter(this, 5, 1),
            following[1],
        )
        return list
    }

    /** Binds the sections that follow what is played again (the tab shown again: MainActivity.replaceFragment). */
    fun refresh() = following.forEach { it.notifyItemChanged(0, Unit) }

    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    companion object {
        /** The pictures of the recent songs' filler tiles, one picked at random (ValueSupplier 4). */
        @JvmField
        val fillerCovers = lazy(ValueSupplier(4)) as Lazy<Array<String>>

        /** The pictures of the second filler tile (ValueSupplier 5). */
        @JvmField
        val extraCovers = lazy(ValueSupplier(5)) as Lazy<Array<String>>

        /** The pictures of the last ("all") tile (ValueSupplier 6). */
        @JvmField
        val moreCovers = lazy(ValueSupplier(6)) as Lazy<Array<String>>

        /** The songs played lately: the stored play queue up to the playing song, the latest first, five at most (a database read). */
        @JvmStatic
        fun readRecent(context: Context): Playlist {
            val playlist = Playlist(id = PlaylistDao.getQueueTrackId(context, PlaylistDao.TYPE_QUEUE))
            val db = PlaylistDao.open(context)
            try {
                PlaylistDao.loadPlaylist(db, playlist)
            } finally {
                PlaylistDao.close(db)
            }
            val upTo = com.at.components.options.Options.playlistPosition.coerceAtLeast(0) + 1
            playlist.tracks = ArrayList(playlist.tracks.take(upTo).asReversed().distinctBy { it.id }.take(5))
            return playlist
        }
    }
}
