package app.core2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import app.playlist2.Playlist
import track.resolve.Track
import app.core3.GenreCatalog2
import app.core3.ScreenUtils
import app.core3.ViewUtils
import app.core3.TextFormatter
import app.core3.ArtworkLoadListener

class TrackListAdapter(
    private val activity: MainActivity,
    playlist: Playlist,
) : RecyclerView.Adapter<TrackViewHolder>() {

    /**
     * Holds its own copy of the list, filled in init, so later adds or removals on the caller's
     * playlist don't change the rows or the item count.
     */
    private val playlist = Playlist()
    private val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    init {
        this.playlist.tracks.addAll(playlist.tracks)
    }

    /**
     * Returns null for a negative or past-the-end index, for example 5 in a 5-track list, instead
     * of throwing.
     */
    fun getTrack(indexPosition: Int): Track? {
        if (indexPosition < 0) {
            return null
        }

        return if (indexPosition < playlist.tracks.size) {
            playlist.tracks[indexPosition]
        } else null
    }

    override fun getItemCount() = playlist.tracks.size

    override fun onBindViewHolder(holder: TrackViewHolder, position: Int) {
        // Tagged before the early return below, so every bound row carries its position.
        holder.itemView.tag = position

        if (Options.playlistPosition < 0) {
            return
        }

        var artwork = playlist.tracks[position].artwork
        if (!artwork.isBlank()) {
            // For example, an artwork ending in 1.200.jpg becomes 1.400.jpg before the general
            // suffix swap.
            if (artwork.isNotBlank() && artwork.endsWith("1.200.jpg")) {
                artwork = artwork.replace("1.200.jpg", "1.400.jpg")
            }
            artwork = artwork.replace(GenreCatalog2.smallArtworkSuffix(), GenreCatalog2.largeArtworkSuffix())
        }

        // Checked on the rewritten string. Only the fallback branch below uses this icon, so live
        // rows keep their string even when it is a placeholder.
        val icon: Any = if (TextFormatter.isPlaceholder(artwork)) {
            2131230909
        } else {
            artwork
        }

        val track = getTrack(position)
        // A recycled holder may come from a live row: its look is set back before the live branch
        // sets it again.
        holder.artwork.background = null
        holder.artwork.scaleX = 1.0f
        holder.artwork.scaleY = 1.0f
        ViewUtils.setVisible(holder.artwork, true)
        ViewUtils.setVisible(holder.container, true)
        val selectedIcon = when {
            // For live - we handle its artwork differently
            //
            track?.isLive() == true || track?.isStream() == true -> {
                if (artwork.endsWith(GenreCatalog2.largeArtworkSuffix())) {
                    artwork = artwork.replace(GenreCatalog2.largeArtworkSuffix(), GenreCatalog2.liveArtworkSuffix)
                }

                holder.artwork.background = ScreenUtils.selectedBackground.value
                holder.artwork.scaleX = 1.5f
                holder.artwork.scaleY = 1.5f

                // Here we handle live stream when in PiP mode
                if (Options.pip && PlayerController.inPictureInPicture) {
                    ViewUtils.setVisible(holder.artwork, false)
                    ViewUtils.setVisible(holder.container, false)
                    BaseApplication.currentActivity?.pipView?.visibility = View.VISIBLE
                }

                artwork
            }
            // for URI's like SAF
            //
            artwork.startsWith("content://") -> {
                holder.artwork.setImageResource(android.R.color.transparent)
                holder.artwork.scaleX = 1.0f
                holder.artwork.scaleY = 1.0f
                // Uses the track's stored artwork rather than the rewritten string, or no_art when
                // no track is found.
                track?.artwork ?: "no_art"
            }
            else -> icon
        }

        val currentSelectedIcon = if (ResourceIds.noIdSecond == -1) {
            selectedIcon
        } else {
            ResourceIds.noIdSecond
        }

        val b = ViewUtils.loadImage(activity, currentSelectedIcon)
        // Only string sources ending in the live suffix get an ArtworkLoadListener attached;
        // resource ids and other strings load without one.
        if (currentSelectedIcon is String && currentSelectedIcon.endsWith(GenreCatalog2.liveArtworkSuffix)) {
            b.addListener(ArtworkLoadListener(currentSelectedIcon, holder))
        }
        b.into(holder.artwork)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackViewHolder {
        val view = inflater.inflate(R.layout.item_list_track, parent, false)
        // A tap on the artwork plays the current track (MainActivityClickListener 22).
        view.setOnClickListener(MainActivityClickListener(activity, 22))
        return TrackViewHolder(view)
    }
}
