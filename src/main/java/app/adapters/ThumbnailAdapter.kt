/*
 * Binds items in one of two layouts chosen by the constructor's viewType: mode 0 shows HomeItem
 * tiles with circle-cropped images, and any other mode shows PlaylistEntry rows. Each position of
 * OuterAdapter's items is cast to its mode's type. Glide loads the images, skipping the disk cache
 * and showing a gray drawable until they arrive.
 */
package app.adapters

import com.at.R
import app.base.OuterAdapter
import app.config.TitleImage as HomeItem
import app.feeds.FeedItemViewHolder as PlaylistViewHolder
import app.core3.ActivityUtils as ContextUtils
import app.utils.ImageUtils
import app.core3.TrackInfo as PlaylistEntry
import app.adapters.ActionClickListener as ClickAction

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

class ThumbnailAdapter(data: List<*>, recyclerView: RecyclerView?, mode: Int, 
	private val viewType: Int) : OuterAdapter(data, recyclerView, mode) {

	/**
	 * Assigned when a mode-0 holder is created, and used as the Glide context while binding.
	 */
	var context: Context? = null
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		return when (this.viewType) {
			0 -> {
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

	/**
	 * Switches on the adapter's own viewType, so every row of one adapter uses the same layout.
	 */
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val data = items
		when (viewType) {
			0 -> {
				val viewHolder = holder as ItemViewHolder
				val item = data[position] as HomeItem
				// The title and click listener are set even when the context is invalid; only the
				// image load is skipped.
				if (ContextUtils.isValid(context)) {
					val context = this.context
					context?.let {
						Glide.with(it)
							.load(item.image)
							.apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
							.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
							.dontAnimate()
							.thumbnail(Glide.with(it).load(R.drawable.grayscale).dontAnimate().apply(ImageUtils.defaultOptions()))
							.into(viewHolder.icon)
					}
				}
				viewHolder.title.text = item.title
				viewHolder.root.setOnClickListener(ClickAction(0, this, viewHolder))
			}
			else -> {
				val viewHolder = holder as PlaylistViewHolder
				val context = this.context
				// Here the title and listener also sit inside the check, so with a null or invalid
				// context the row keeps its inflated contents.
				if (context != null && ContextUtils.isValid(context)) {
					val item = data[position] as PlaylistEntry
					Glide.with(context)
						.load(item.image)
						.apply(ImageUtils.defaultOptions())
						.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
						.dontAnimate()
						.thumbnail(Glide.with(context).load(R.drawable.gray_scale).dontAnimate().apply(ImageUtils.defaultOptions()))
						.into(viewHolder.imageView)
					viewHolder.labelView.text = item.title
					viewHolder.rootView.setOnClickListener(ClickAction(1, this, viewHolder))
				}
			}
		}
	}
}
