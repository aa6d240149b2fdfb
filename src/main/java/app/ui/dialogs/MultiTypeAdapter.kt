/*
 * Drives one RecyclerView in one of four modes picked by priority: Track rows (0), ImageItem tiles
 * (1), ItemModel channel tiles (2), and String path crumbs (any other value, which the no-argument
 * constructor sets). Counting, binding and holder creation each switch on priority, and
 * onCreateViewHolder never looks at viewType. The two untyped fields carry what each mode needs:
 * source is the Fragment (0, 2), an ImageAdapterSource (1) or the crumb list (other), and items
 * holds the bound rows for modes 0 to 2. A field of the wrong type fails at the casts inside these
 * callbacks.
 */
package app.ui.dialogs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config.ChannelConfig
import app.browser.PathCrumbClickListener
import app.browser.TextViewHolder
import app.channels.ItemClickListener
import app.channels.ItemModel
import app.channels.ItemViewHolderTwo
import app.core2.ResourceIds
import app.core3.ActivityUtils
import app.core3.AppInfo
import app.core3.GenreCatalog2
import app.core3.ScreenUtils
import app.core3.TextFormatter
import app.images.ImageAdapterSource
import app.images.ImageItem
import app.images.ImageViewHolder
import app.playlist.ui.PlaylistCallbacks
import com.at.R
import kotlin.random.Random as RandomSource
import androidx.fragment.app.Fragment
import com.at.components.options.Options
import com.bumptech.glide.Glide
import track.resolve.Track

class MultiTypeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Fixed at construction; it picks the branch in every callback below.
     */
    val priority: Int
    var source: Any? = null
    var items: Any? = null

    /**
     * Crumb mode (priority 3) reads its rows from source, which starts as an empty list, so
     * nothing shows until strings are added to it.
     */
    constructor() : super() {
        priority = 3
        source = ArrayList<Any>()
        items = PlaylistCallbacks(1)
    }

    /**
     * Channel mode: the fragment is used for Glide and the list supplies the ItemModel rows.
     */
    constructor(fragment: androidx.fragment.app.Fragment, queryResult: ArrayList<*>) : this(2) {
        source = fragment
        items = queryResult
    }

    /**
     * Sets only the mode; source and items stay null, so a caller must assign them before
     * RecyclerView asks for a count or binds, or the casts throw. LoadListCoroutine is one such
     * caller: it reads source as a Fragment and assigns items.
     */
    constructor(priority: Int) : super() {
        this.priority = priority
    }

    /**
     * Modes 0 to 2 count items; any other mode counts the crumb list held in source.
     */
    override fun getItemCount(): Int =
        when (priority) {
            0 -> (items as List<*>).size
            1 -> (items as ArrayList<*>).size
            2 -> (items as ArrayList<*>).size
            else -> (source as ArrayList<*>).size
        }

    /**
     * Track rows derive the id from the hash of the track id, so two tracks with equal ids share
     * an id; other modes return RecyclerView's default no-id value.
     */
    override fun getItemId(position: Int): Long =
        when (priority) {
            0 -> (items as List<Track>)[position].id.hashCode().toLong()
            else -> super.getItemId(position)
        }

    /**
     * Image mode reads the item first, so an out-of-range position throws, then reports -1;
     * channel mode reports 11; the rest keep the default 0.
     */
    override fun getItemViewType(position: Int): Int =
        when (priority) {
            1 -> {
                (items as ArrayList<ImageItem>)[position]
                -1
            }
            2 -> 11
            else -> super.getItemViewType(position)
        }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        when (priority) {
            0 -> {
                val itemHolder: ItemViewHolder = holder as ItemViewHolder
                val track = (items as List<Track>)[position]
                itemHolder.titleView.text = track.title
                itemHolder.subtitleView.text = track.subtitle()
                // An empty status or the value "-1" hides the status view but keeps its space
                // (INVISIBLE rather than GONE).
                if (track.status.length != 0 && track.status != "-1") {
                    itemHolder.statusView.text = track.status
                    itemHolder.statusView.visibility = View.VISIBLE
                } else {
                    itemHolder.statusView.visibility = View.INVISIBLE
                }
                // Formatted before the branch because the same text goes to whichever view the
                // branch shows.
                val timeText: String = AppInfo.formatDuration(
                    track.duration,
                    track.durationFormat,
                )
                // A positive duration puts the text in actionView, shown together with container,
                // and removes durationView; zero or negative puts it in durationView and removes
                // the other two. Both sides set the visibility of all three views, so a recycled
                // holder does not keep the previous row's state.
                if (track.duration > 0L) {
                    itemHolder.actionView.text = timeText
                    itemHolder.durationView.visibility = View.GONE
                    val shownViews: Array<View> = arrayOf(
                        itemHolder.actionView,
                        itemHolder.container,
                    )
                    ScreenUtils.setVisibility(
                        shownViews,
                        View.VISIBLE,
                    )
                } else {
                    itemHolder.durationView.text = timeText
                    itemHolder.durationView.visibility = View.VISIBLE
                    ScreenUtils.setVisibility(
                        arrayOf(
                            itemHolder.actionView,
                            itemHolder.container,
                        ),
                        View.GONE,
                    )
                }

                // Runs after the branch above and overrides it by removing all three views;
                // recycled holders are still correct because that branch resets them on every
                // bind.
                if (track.hidesDuration()) {
                    val hiddenViews: Array<View> = arrayOf(
                        itemHolder.durationView,
                        itemHolder.container,
                        itemHolder.actionView,
                    )
                    ScreenUtils.setVisibility(
                        hiddenViews,
                        View.GONE,
                    )
                }
                val mediaPath: String = track.imageUrl
                val fragment: Fragment = source as Fragment
                // Images load only while ActivityUtils.isAlive accepts the fragment; otherwise the
                // icon view is left as it was.
                if (ActivityUtils.isAlive(
                        fragment,
                    )
                ) {
                    // A placeholder URL loads the bundled cover drawable instead of a remote
                    // image.
                    if (TextFormatter.isPlaceholderUrl(
                            mediaPath,
                        )
                    ) {
                        Glide.with(
                            fragment,
                        ).load(
                            R.drawable.cover_placeholder_1,
                        ).dontAnimate().centerCrop().into(
                            itemHolder.iconView,
                        )
                    } else {
                        // The same drawable is shown while the real cover loads.
                        Glide.with(fragment)
                            .load(mediaPath)
                            .placeholder(R.drawable.cover_placeholder_1)
                            .dontAnimate()
                            .centerCrop()
                            .into(itemHolder.iconView)
                    }
                }
            }
            1 -> {
                // A holder of any other type is left unbound.
                if (holder is ImageViewHolder) {
                    val images = items as ArrayList<ImageItem>
                    val formatted: String =
                        TextFormatter.formatTitle(images[position].name)
                    var imagePath: String = images[position].path
                    if (!imagePath.startsWith(
                            "http",
                            false,
                        )
                    ) {
                        imagePath = "file://$imagePath"
                    }

                    holder.titleView?.text = formatted
                    val adapterSource: ImageAdapterSource = source as ImageAdapterSource
                    // Glide requests are tied to the ImageAdapterSource, and nothing loads unless
                    // ActivityUtils.isAlive accepts it.
                    if (ActivityUtils.isAlive(
                            adapterSource,
                        )
                    ) {
                        val imageId: String = images[position].type
                        val imageView: ImageView? = holder.imageView
                        // The item's type picks the image: three fixed keys use catalog or config
                        // URLs, and only the fallback uses the item's own path built above.
                        when (imageId) {
                            "trending_by_country" -> {
                                // The placeholder is drawn at random from ResourceIds.iconsSmall
                                // on each bind, so a rebound tile can show a different
                                // placeholder.
                                val trendingUrl: String =
                                    GenreCatalog2.getPlaylistImageUrl(GenreCatalog2.trendingByCountryKey())
                                if (imageView != null) {
                                    Glide.with(adapterSource)
                                        .load(trendingUrl)
                                        .transform(
                                            ScreenUtils.playlistTransformation.value,
                                        )
                                        .dontAnimate()
                                        .centerCrop()
                                        .placeholder(
                                            (
                                                ResourceIds.iconsSmall).random(
                                                RandomSource.Default,
                                            ),
                                        ).into(imageView)
                                }
                            }
                            "main_playlist" -> {
                                // Unlike the other two fixed keys, this one gets no transformation
                                // and no placeholder.
                                val mainUrl: String = ChannelConfig.mainPlaylistImageUrl
                                if (imageView != null) {
                                    Glide.with(adapterSource)
                                        .load(mainUrl)
                                        .dontAnimate()
                                        .centerCrop()
                                        .into(imageView)
                                }
                            }
                            "top_by_country" -> {
                                // Works like the trending case, but with its own catalog key and a
                                // placeholder drawn from ResourceIds.iconsAll.
                                val topUrl: String =
                                    GenreCatalog2.getPlaylistImageUrl(GenreCatalog2.topByCountryKey())
                                if (imageView != null) {
                                    Glide.with(adapterSource)
                                        .load(topUrl)
                                        .transform(
                                            ScreenUtils.playlistTransformation.value,
                                        )
                                        .dontAnimate()
                                        .centerCrop()
                                        .placeholder(
                                            (
                                                ResourceIds.iconsAll).random(
                                                RandomSource.Default,
                                            ),
                                        ).into(imageView)
                                }
                            }
                            else ->
                                if (imageView != null) {
                                    Glide.with(adapterSource)
                                        .load(imagePath)
                                        .dontAnimate()
                                        .centerCrop()
                                        .into(imageView)
                                }
                        }
                    }
                }
            }
            2 -> {
                // The title and the image URL both pass through TextFormatter before binding.
                val channelHolder: ItemViewHolderTwo =
                    holder as ItemViewHolderTwo
                val channels = items as ArrayList<ItemModel>
                val channelName: String =
                    TextFormatter.formatTitle(channels[position].name)
                val url: String =
                    TextFormatter.toImageUrl(channels[position].imagePath)
                channelHolder.titleView.text = channelName
                val fragment: androidx.fragment.app.Fragment = source as androidx.fragment.app.Fragment
                if (ActivityUtils.isAlive(
                        fragment,
                    )
                ) {
                    val imageView3 = channelHolder.imageView
                    // ItemClickListener is registered as the Glide request listener for this image
                    // view.
                    Glide.with(fragment)
                        .load(url)
                        .transform(
                            ScreenUtils.channelTransformation.value,
                        ).dontAnimate()
                        .centerCrop()
                        .listener(ItemClickListener(imageView3, 0))
                        .into(imageView3)
                }
            }
            else -> {
                // Crumb rows read from source, not from items.
                val textHolder: TextViewHolder =
                    holder as TextViewHolder
                val crumbs = source as ArrayList<String>
                val item: CharSequence? = crumbs[position]
                val textView: TextView = textHolder.textView
                textView.text = item
                if (crumbs.size > position) {
                    // Each click handler gets this adapter, the crumb list and the clicked index.
                    textView.setOnClickListener(PathCrumbClickListener(this, crumbs, position))
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder =
        when (priority) {
            0 -> {
                // Inflated without attaching, because RecyclerView attaches the row itself.
                val from: LayoutInflater = LayoutInflater.from(parent.context)
                val inflate: View = from.inflate(R.layout.app_dialog_track_row, parent, false)
                val itemHolder: ItemViewHolder = ItemViewHolder(inflate)
                itemHolder.titleView = inflate.findViewById(R.id.track_row_title) as TextView
                // Both text colors are chosen from Options.light when the holder is created, so a
                // later change to that option reaches only newly created rows.
                itemHolder.titleView
                    .setTextColor(if (Options.light) -0x1000000 else -0x1)
                itemHolder.subtitleView = inflate.findViewById(R.id.track_row_subtitle) as TextView
                itemHolder.subtitleView
                    .setTextColor(if (Options.light) -10395295 else -4342339)
                itemHolder.durationView = inflate.findViewById(R.id.track_row_duration) as TextView
                itemHolder.container = inflate.findViewById(R.id.track_row_container)
                itemHolder.actionView = inflate.findViewById(R.id.track_row_action) as TextView
                itemHolder.statusView = inflate.findViewById(R.id.track_row_status) as TextView
                itemHolder.iconView = inflate.findViewById(R.id.track_row_icon) as ImageView
                // These four views are hidden once here and never touched in onBindViewHolder, so
                // they stay hidden through recycling.
                inflate.findViewById<View>(R.id.track_row_extra_1).visibility = View.INVISIBLE
                inflate.findViewById<View>(R.id.track_row_extra_2).visibility = View.INVISIBLE
                inflate.findViewById<View>(R.id.track_row_extra_3).visibility = View.INVISIBLE
                inflate.findViewById<View>(R.id.track_row_extra_4).visibility = View.INVISIBLE
                itemHolder as RecyclerView.ViewHolder
            }
            1 -> {
                val from2: LayoutInflater = LayoutInflater.from(parent.context)
                // Image and channel modes share the tile layout, and each holder is given this
                // adapter.
                val inflate2: View = from2.inflate(R.layout.app_tile, parent, false)
                val imageHolder: ImageViewHolder = ImageViewHolder(this, inflate2)
                imageHolder as RecyclerView.ViewHolder
            }
            2 -> {
                val from3: LayoutInflater = LayoutInflater.from(parent.context)
                val inflate3: View = from3.inflate(R.layout.app_tile, parent, false)
                val channelHolder: ItemViewHolderTwo = ItemViewHolderTwo(this, inflate3)
                channelHolder as RecyclerView.ViewHolder
            }
            else -> {
                val from4: LayoutInflater = LayoutInflater.from(parent.context)
                val inflate4: View = from4.inflate(R.layout.app_path_crumb, parent, false)
                val viewHolder: TextViewHolder = TextViewHolder(inflate4)
                viewHolder as RecyclerView.ViewHolder
            }
        }
}
