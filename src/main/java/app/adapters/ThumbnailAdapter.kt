package app.adapters

import app.R
import app.base.OuterAdapter
import app.home.HomeItem
import app.playlists.PlaylistViewHolder
import app.utils.ContextUtils
import app.utils.ImageUtils
import app.utils.PlaylistEntry

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

/**
 * The constructor's viewType, not the one RecyclerView passes in, picks the row kind. 0 builds
 * HomeItem thumbnails, and any other value builds PlaylistEntry rows.
 */
class ThumbnailAdapter(data: MutableList<out Any?>, recyclerView: RecyclerView?, mode: Int, 
	private val viewType: Int) : OuterAdapter(data, recyclerView, mode) {

	var context: Context? = null
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		return when (this.viewType) {
			0 -> {
				// Only this branch stores the parent context. Both bind branches read it for the
				// Glide loads.
				context = parent.context
				val view = LayoutInflater.from(context).inflate(R.layout.item_thumbnail, 
					parent, false)
				ItemViewHolder(view)
			}
			else -> {
				val view = LayoutInflater.from(parent.context).inflate(R.layout.item_playlist, 
					parent, false)
				PlaylistViewHolder(view)
			}
		}
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val data = items
		when (viewType) {
			0 -> {
				val viewHolder = holder as ItemViewHolder
				val item = data[position] as HomeItem
				// With no valid context, the image load is skipped, but the title and click
				// listener are still set.
				if (ContextUtils.isValid(context)) {
					val context = this.context
					context?.let {
						Glide.with(it)
							.load(item.imageUrl)
							.apply(x6.g_2.B())
							.h(h6.k_2.b)
							.g()
							.thumbnail(Glide.with(it).load(R.drawable.grayscale).g().apply(ImageUtils.defaultOptions()))
							.into(viewHolder.icon)
					}
				}
				viewHolder.title.text = item.title
				// ClickAction tag 0 marks a thumbnail click, and 1 marks a playlist click.
				viewHolder.root.setOnClickListener(ClickAction(0, this, viewHolder))
			}
			else -> {
				val viewHolder = holder as PlaylistViewHolder
				val context = this.context
				// If context is null or invalid, the playlist row gets no image, label or click
				// listener.
				if (context != null && ContextUtils.isValid(context)) {
					val item = data[position] as PlaylistEntry
					Glide.with(context)
						.load(item.imageUrl)
						.apply(ImageUtils.defaultOptions())
						.h(h6.k_2.b)
						.g()
						.thumbnail(Glide.with(context).load(R.drawable.gray_scale).g().apply(ImageUtils.defaultOptions()))
						.into(viewHolder.imageView)
					viewHolder.labelView.text = item.name
					viewHolder.rootView.setOnClickListener(ClickAction(1, this, viewHolder))
				}
			}
		}
	}
}
