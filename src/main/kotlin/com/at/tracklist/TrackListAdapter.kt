package com.at.tracklist

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.playlist2.Playlist
import track.resolve.Track

/**
 * The rows of a track list: one per track of [playlist] ([items] are the rows). [listType] is the
 * kind of list (7 the queue); with [showPlayingIndicator] the row of [currentItem] is bold;
 * [editing] lets rows be dragged; [adFree] keeps ad rows out.
 */
class TrackListAdapter : RecyclerView.Adapter<TrackViewHolder>() {
    @JvmField var playlist = Playlist()
    @JvmField val items = ArrayList<Any?>()
    var currentItem: Track? = null
    var listType = 0
    var showPlayingIndicator = false
    var editing = false
    var adFree = false

    /** The rows are being read again; taps wait until they are shown. */
    var isRefreshing = false

    /** As [editing]. */
    val isEditing: Boolean get() = editing

    /** The page that shows this list (set by the page). */
    lateinit var fragment: androidx.fragment.app.Fragment

    /** The main screen, while it runs. */
    val mainActivity: com.at.MainActivity?
        get() = com.at.BaseApplication.mainActivity

    /** A placeholder row's lookup is under way (set by its tap, cleared when it is done). */
    var isAdLoaded = false

    /** The track of row [position]. */
    fun getItem(position: Int): Track = items[position] as Track

    /**
     * Looks up the placeholder row [track] (at [position]) by its artist and title, then lets
     * another row be tapped; [loadedKeys] are the keys the list holds already.
     */
    @Suppress("UNUSED_PARAMETER")
    fun resolveTrack(track: Track, activity: com.at.MainActivity, loadedKeys: Set<String>, position: Int) {
        MessageSender.openNamed(app.core3.TextFormatter.joinParts(track.artist, track.title))
        activity.runOnUiThread {
            isAdLoaded = false
            notifyItemChanged(position)
        }
    }

    /** Makes the rows again from [playlist]'s tracks. */
    fun rebuildItems(playlist: Playlist) {
        this.playlist = playlist
        items.clear()
        items.addAll(playlist.tracks)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackViewHolder =
        TrackViewHolder(LayoutInflater.from(parent.context).inflate(com.at.R.layout.item_track_row, parent, false))

    override fun onBindViewHolder(holder: TrackViewHolder, position: Int) {
        val track = items[position] as Track
        holder.title.text = track.title
        holder.subtitle.text = track.artist
        // In the queue, only the copy at the playing place, as a song may be queued twice.
        val playing = showPlayingIndicator && track == currentItem && (playlist !== Playlist.current || position == com.at.components.options.Options.playlistPosition)
        holder.title.setTypeface(null, if (playing) Typeface.BOLD else Typeface.NORMAL)
        // A tap plays the row from its list (ActionRunnable 2 on a playlist page or the queue,
        // ActionClickListener 7 on an opened list), or looks a placeholder row up by its artist and
        // title (ActionClickListener 8); the menu button opens the track menu for it.
        val page = fragment
        holder.itemView.setOnClickListener(when {
            track.isPlaceholder() -> app.adapters.ActionClickListener(8, this, kotlin.jvm.internal.Ref.IntRef().also { it.element = position })
            page is MainFragment -> View.OnClickListener { app.tasks.ActionRunnable(page, holder.trackIndex, 2).run() }
            else -> app.adapters.ActionClickListener(7, this, holder)
        })
        holder.menu.setOnClickListener { view ->
            val activity = mainActivity ?: return@setOnClickListener
            app.core2.NowPlaying.selected = track
            app.core2.NowPlaying.selectedIndex = if (playlist === Playlist.current) holder.bindingAdapterPosition else -1
            app.core2.MainActivityClickListener(activity, 11).onClick(view)
            app.core2.NowPlaying.selected = null
            app.core2.NowPlaying.selectedIndex = -1
        }
    }
}
