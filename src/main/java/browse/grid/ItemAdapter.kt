/*
 * Adapter for the browse grid, where each item's viewType chooses between a header row with two
 * buttons and a genre cell with a title and image. Click listeners are wired when holders are
 * created. Binding fills only genre cells and loads their images through Glide. showInterstitial
 * asks ScreenRequest to show a screen when the fragment's activity is ready.
 */
package browse.grid

import app.adapters.ActionClickListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.at.MainActivity
import com.at.R
import com.bumptech.glide.Glide
import app.core3.ActivityUtils
import app.core3.TextFormatter
import androidx.appcompat.app.AppCompatActivity
import app.header.HeaderViewHolder as ActionsViewHolder
import app.channels.ItemClickListener
import screens.ScreenRequest

class ItemAdapter(
  val context: MainActivity,
  private val fragment: BrowseFragment,
  val items: ArrayList<GridItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  override fun getItemCount() = items.size

  override fun getItemViewType(position: Int): Int {
    return items[position].viewType
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // Only genre cells, which use ClickListener holders, are filled; the header holder gets no
    // binding.
    if (holder is ClickListener) {
      val title = TextFormatter.formatTitle(items[position].title)
      val imageUrl = TextFormatter.resolveUrl(items[position].image)
      holder.titleView?.text = title
      // The image load is skipped unless ActivityUtils reports the fragment alive, because Glide
      // is bound to that fragment.
      if (ActivityUtils.isFragmentAlive(fragment)) {
        val imageView = holder.imageView
        if (imageView != null) {
          Glide.with(fragment).load(imageUrl).dontAnimate().centerCrop().listener(ItemClickListener(imageView, 1)).into(imageView)
        }
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val inflater = LayoutInflater.from(fragment.context)

    return when (viewType) {
      0 -> {
        val view = inflater.inflate(R.layout.item_suggestion_dev, parent, false)
        val holder = ActionsViewHolder(view)
        // Both buttons use the same listener type and differ only by the index passed, 0 or 1.
        view.findViewById<View>(R.id.button1).setOnClickListener(HeaderButtonListener(this, 0))
        view.findViewById<View>(R.id.button2).setOnClickListener(HeaderButtonListener(this, 1))
        holder
      }
      else -> {
        val view = inflater.inflate(R.layout.item_suggestion, parent, false)
        val holder = ClickListener(view)
        holder.titleView = view.findViewById(R.id.text1)
        holder.imageView = view.findViewById(R.id.image1)
        // The whole cell is clickable, and its listener receives this adapter and the holder.
        view.setOnClickListener(ActionClickListener(6, this, holder))
        holder
      }
    }
  }

  companion object {

    @JvmStatic
    fun showInterstitial(adapter: ItemAdapter) {
      // If the fragment is detached or hosted by something other than an AppCompatActivity, this
      // is null and nothing is shown.
      val activity = adapter.fragment.activity as? AppCompatActivity
      if (activity != null && ActivityUtils.isActivityReady(activity)) {
        ScreenRequest.show(activity, ScreenRequest(2), null, 12)
      }
    }
  }
}
