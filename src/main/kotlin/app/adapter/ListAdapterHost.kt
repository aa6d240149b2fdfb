package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ActionClickListener
import app.base.OuterAdapter
import app.core2.NowPlaying
import app.core3.TrackInfo
import app.playlist2.Playlist
import app.utils.ImageUtils
import com.at.components.options.Options
import com.at.R
import com.bumptech.glide.Glide
import discover.ListItemViewHolder
import track.resolve.Track

/**
 * A home section's list of [items] in [recyclerView]. [mode] 0: the discover tiles
 * ([TrackInfo]s; a tap goes to [ActionClickListener] kind 3, by the tile's tags). [mode] 1: the
 * songs ([Track]s) of the current playlist; a tap plays that playlist from the tapped one. [viewType] is
 * the kind of section that made it.
 */
class ListAdapterHost(list: List<*>, recyclerView: RecyclerView?, @JvmField val viewType: Int, mode: Int) :
    OuterAdapter(list, recyclerView, mode) {

    /** The stored playlist that the songs of [mode] 1 were read from: the one the player is on. */
    private val playlistId = Options.playlistId

    /** The home screen showing the list; images load while it is there. */
    @JvmField
    var fragment: Fragment? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_thumbnail, parent, false)
        return ListItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder as ListItemViewHolder
        val context = row.itemView.context
        val title: String
        val image: String
        if (mode == 0) {
            val item = items[position] as TrackInfo
            // A tile without a title shows the text of its string resource (kept in duration).
            title = item.title.ifBlank { if (item.duration != 0) context.getString(item.duration) else "" }
            image = item.image
            row.itemView.setOnClickListener(ActionClickListener(3, this, row))
        } else {
            val song = items[position] as Track
            title = song.title
            image = song.thumbnailUrl
            row.itemView.setOnClickListener {
                val pos = row.bindingAdapterPosition
                if (pos < 0) return@setOnClickListener
                NowPlaying.shuffleOff()
                NowPlaying.picks++
                NowPlaying.play(Playlist(playlistId, 0, ArrayList(items.filterIsInstance<Track>())), 1, pos, 0L)
            }
        }
        row.title.text = title
        if (fragment?.view != null) {
            Glide.with(row.icon)
                .load(image)
                .apply(ImageUtils.defaultOptions())
                .placeholder(R.drawable.thumbnail)
                .into(row.icon)
        }
    }
}
