package app.playlist

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.playlist.reorder.PlaylistRowHolder
import app.playlist2.Playlist
import app.ui.ToastHelper
import app.ui.dialogs.NameInputClickListener
import com.at.MainActivity
import com.at.R
import androidx.recyclerview.widget.RecyclerView

/**
 * The user's playlists, one row each ([PlaylistRowHolder] holders): a tap opens the playlist, a long
 * press picks it up to move it, or asks for a new name when it is let go in place (PlaylistFragment). [rows] are the adapter's rows (here one per playlist); [changedItems]
 * collects the ids whose order a drag changed until they are stored.
 */
class PlaylistsAdapter(@JvmField val fragment: Fragment) : RecyclerView.Adapter<PlaylistRowHolder>() {
    var items: ArrayList<Playlist> = ArrayList()
    @JvmField val rows = ArrayList<Any?>()
    @JvmField val changedItems: MutableSet<Long> = LinkedHashSet()
    /** Called with the tapped playlist. */
    var onOpen: ((Playlist) -> Unit)? = null

    fun setItems(list: List<Playlist>) {
        if (list !== items) {
            items.clear()
            items.addAll(list)
        }
        rows.clear()
        rows.addAll(items)
    }

    override fun getItemCount(): Int = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistRowHolder =
        PlaylistRowHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun onBindViewHolder(holder: PlaylistRowHolder, position: Int) {
        val playlist = rows[position] as Playlist
        val context = holder.itemView.context
        holder.title.text = app.core3.ScreenUtils.playlistDisplayName(context, playlist.name)
        holder.subtitle.text = context.resources.getQuantityString(R.plurals.track_count, playlist.count, playlist.count)
        holder.itemView.setOnClickListener { onOpen?.invoke(playlist) }
    }

    /** The rename dialog: the name goes through [NameInputClickListener] and the rename task. */
    fun rename(playlist: Playlist) {
        val activity = fragment.activity as? MainActivity ?: return
        val (input, layout) = ToastHelper.createInputLayout(activity)
        input.setText(playlist.name)
        AlertDialog.Builder(activity, R.style.DialogStyleConfirm)
            .setTitle(R.string.rename_playlist)
            .setView(layout)
            .setPositiveButton(R.string.rename, NameInputClickListener(input, activity, this, playlist))
            .show()
    }
}
