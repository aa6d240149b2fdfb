/*
 * Shows the browse screen as a three-column grid: a header row of buttons, then one cell per genre
 * from GenreCatalog. The grid is built only when a main activity exists and is ready. Otherwise
 * the inflated layout stays empty.
 */
package browse.grid

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.at.BaseApplication
import com.at.R
import app.core3.ActivityUtils
import app.core3.GenreCatalog
import recycler.GridSpanLookup

class BrowseFragment : Fragment() {

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_browse, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    BaseApplication.mainActivity?.let { activity ->
      if (!ActivityUtils.isActivityReady(activity)) return@let

      // The first row holds the buttons, the genres follow
      val items = arrayListOf<GridItem>()
      // View type 0 becomes the header holder in ItemAdapter, so its title and image are left
      // empty.
      items.add(GridItem(viewType = 0, title = "", image = ""))
      items.addAll(GenreCatalog.getGenres(activity).map {
        // Genre titles come from string resources keyed by genreId.
        GridItem(
          viewType = 1,
          title = activity.getString(it.genreId),
          image = it.image,
        )
      })
      val adapter = ItemAdapter(activity, fragment = this, items)

      val recyclerView = view.findViewById<RecyclerView>(R.id.list)
      val layer = GridLayoutManager(context, 3)
      layer.spanSizeLookup = GridSpanLookup(recyclerView, 1)

      // If the layout has no R.id.list view, the null result leaves the grid unattached.
      recyclerView?.layoutManager = layer
      recyclerView?.adapter = adapter
    }
  }
}
