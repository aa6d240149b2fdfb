package tracks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core2.NowPlaying
import com.at.tracklist.TrackListAdapter

/** A page with the tracks of [adapter]'s playlist; a tapped row is played from there. */
class TracksFragment : Fragment() {
    @JvmField
    val adapter = TrackListAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = this@TracksFragment.adapter.also { it.fragment = this@TracksFragment }
        }

    /** Plays the page's playlist from the track at [position]; the queue is a copy, so that its edits stay off the page's rows. */
    fun showTrackAt(position: Int) {
        val list = adapter.playlist
        if (position < 0 || position >= list.tracks.size) return
        NowPlaying.shuffleOff()
        NowPlaying.picks++
        NowPlaying.play(list.queueCopy(), 1, position, 0L)
    }
}
