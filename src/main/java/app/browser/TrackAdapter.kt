/*
 * Lists browser items, folders and files, in a RecyclerView and starts playback when a row is
 * chosen. Rows are drawn from items, and selectedKeys swaps a row's artwork for a check mark. Mode
 * 0 builds tracks from local items, and any other mode builds them from Dropbox file entries.
 * Context is only set in onCreateViewHolder, so code that needs it does little before the first
 * view holder exists.
 */
package app.browser

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import com.bumptech.glide.Glide
import app.playlist2.Playlist
import app.core3.ActivityUtils
import app.core3.DropboxFiles
import app.core3.toTracks
import app.core3.ScreenUtils
import app.core3.ViewUtils
import app.core3.TextFormatter
import app.core2.PlayerController
import track.resolve.Track
import app.ui.ToastHelper

class TrackAdapter(
    val fragment: Fragment,
    val mode: Int
) : RecyclerView.Adapter<ItemViewHolder>() {
    var listener: ((Any?, Any?) -> Any?)? = null
    var context: Context? = null
    val items: ArrayList<BrowserItem> = ArrayList()
    /**
     * Holds item.index values. A row whose index is in this set shows the check view instead of
     * its icon.
     */
    val selectedKeys: HashSet<Any?> = HashSet()

    /**
     * Refreshes player state only when the main activity exists and is still alive.
     */
    fun refreshActivity() {
        val activity = BaseApplication.mainActivity
        if (activity != null && ActivityUtils.isAlive(activity)) {
            MainActivity.refreshPlayerState(activity)
        }
    }

    fun showPathMessage(path: String) {
        val ctx = context
        // Without a context, neither the format text nor the display name can be read.
        val format = ctx?.getString(R.string.send_music_with_musicItemPosition) ?: ""
        val name = context?.let { ScreenUtils.displayName(it, path) }
        ToastHelper.showText(ctx, 0, String.format(format, name))
    }

    fun playFromPosition(position: Int, path: String) {
        // An empty path, an empty list or a position outside the list does nothing.
        if (!(path.length == 0) && !items.isEmpty()) {
            if (position in 0..items.lastIndex) {
                val tracks: List<Track>
                val offset: Int
                if (mode == 0) {
                    val result = ViewUtils.localTracks(items)
                    tracks = result.first
                    offset = result.second
                } else {
                    // Files only, as on the device (folders are listed first): the first file's row is the offset.
                    tracks = DropboxFiles.toTracks(items.filter { it.type == BrowserType.FILE })
                    // indexOfFirst gives -1 when there are no files, and that is clamped to 0.
                    offset = items.indexOfFirst { it.type == BrowserType.FILE }.coerceAtLeast(0)
                }
                if (tracks.isNotEmpty()) {
                    // Example: items [folder, folder, fileA, fileB] and a tap on position 3 give
                    // offset 2, so playback starts at index 1, which is fileB.
                    val index = position - offset
                    // Serializes this block with other synchronized calls on the same adapter, so
                    // resetting the position and starting playback stay together.
                    synchronized(this) {
                        if (tracks.isNotEmpty()) {
                            // Playback starts at the beginning of the chosen track.
                            Options.positionMs = 0L
                            Options.playlistPosition = index
                            PlayerController.play(
                                Playlist(tracks = ArrayList(tracks)),
                                1,
                                Options.playlistPosition,
                                Options.positionMs
                            )
                            val activity = BaseApplication.mainActivity
                            if (activity != null && ActivityUtils.isAlive(activity)) {
                                if (Options.shuffle) {
                                    Options.shuffle = true
                                    Options.shuffle = false
                                    activity.updateShuffleButton()
                                }
                                // The activity's track list is reloaded from the playlist that
                                // PlayerController now holds.
                                activity.loadPlaylistTracks(PlayerController.playlist)
                            }
                        }
                    }
                } else {
                    // Shown when the rows yield no playable tracks.
                    ToastHelper.show(R.string.error_trying_add_tracks)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        val cleaned = TextFormatter.clean(item.displayName)
        // A name that is blank after cleaning shows the empty-name string instead.
        holder.titleView.text =
            if (cleaned.isBlank()) context?.getString(R.string.empty_playlist_name) else cleaned
        val fragmentAlive = ActivityUtils.isFragmentAlive(fragment)
        val iconView = holder.iconView
        // Artwork loads only while both the fragment and the context's activity are alive.
        // Otherwise the icon keeps whatever it showed before.
        if (fragmentAlive) {
            val artUrl = TextFormatter.artworkUrl(item.coverArt, item.artistArt)
            val activity = context as? android.app.Activity
            if (activity != null && ActivityUtils.isAlive(activity)) {
                Glide.with(activity).load(artUrl).centerCrop().dontAnimate().placeholder(R.drawable.thumbnail)
                    .into(iconView)
            }
        }
        // Folders show the root and extra views. Files hide them but keep their space, because
        // INVISIBLE still takes up layout room.
        val isFile = item.type == BrowserType.FILE
        if (!isFile) {
            holder.root.visibility = View.VISIBLE
        } else {
            holder.root.visibility = View.INVISIBLE
        }
        if (!isFile) {
            holder.extraView.visibility = View.VISIBLE
        } else {
            holder.extraView.visibility = View.INVISIBLE
        }
        if (selectedKeys.contains(item.index)) {
            iconView.visibility = View.INVISIBLE
            holder.checkView.visibility = View.VISIBLE
        } else {
            iconView.visibility = View.VISIBLE
            holder.checkView.visibility = View.INVISIBLE
        }
        holder.subtitleView.text =
            TextFormatter.joinParts(item.title, item.album, "")
        // A new listener is made on every bind so that it carries this row's position.
        holder.actionView.setOnClickListener(ItemClickListener(this, position, 0))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder {
        val ctx = parent.context
        // Context is captured from the parent here, and the other methods read it from this field.
        context = ctx
        return ItemViewHolder(
            this, LayoutInflater.from(ctx).inflate(R.layout.item_genre, parent, false)
        )
    }
}
