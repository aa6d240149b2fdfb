/*
 * Shows a track list: the fragment inflates tracklist_view, routes row clicks to
 * TrackActionHandler kind 0, and attaches a MultiTypeAdapter loaded by a LoadListCoroutine. The
 * adapter is created once per fragment instance and kept across view recreation. The RecyclerView
 * and layout manager are set up on each view creation and released in onDestroyView.
 */
package app.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.ItemClickSupport
import com.at.R
import kotlinx.coroutines.launch

class TrackListFragment : Fragment() {

    var recyclerView: RecyclerView? = null
    var layoutManager: LinearLayoutManager? = null
    var adapter: MultiTypeAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.tracklist_view, container, false)
    }

    override fun onDestroyView() {
        // Detaching the animator and adapter separates the kept adapter from the RecyclerView
        // before the view is dropped, and the adapter field stays set for reuse.
        recyclerView?.itemAnimator = null
        recyclerView?.adapter = null
        recyclerView = null
        layoutManager = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rootView = getView() ?: return
        val list = rootView.findViewById<RecyclerView>(R.id.recyclerViewDialog)
        recyclerView = list
        // A missing RecyclerView stops setup here, so no click handler or adapter is attached.
        // Otherwise the next statement reuses an ItemClickSupport stored under the click-listener
        // tag, or creates a new one, and routes row clicks to TrackActionHandler kind 0.
        if (list == null) {
            return
        }
        ((list.getTag(R.id.BaseQuickAdapter_clickListener_key) ?: ItemClickSupport(list)) as ItemClickSupport)
            .onItemClick = TrackActionHandler(this, 0)
        val contentView = getView() ?: return
        recyclerView = contentView.findViewById(R.id.recyclerViewDialog)
        // A new LinearLayoutManager is made on each view creation, because the old one was
        // released in onDestroyView.
        layoutManager = LinearLayoutManager(context)
        // Only the first view creation builds the adapter and starts loading; later ones reattach
        // the kept adapter without loading again.
        if (adapter == null) {
            val newAdapter = MultiTypeAdapter(0)
            newAdapter.source = this
            // Items start empty so the list can be attached before the load coroutine, tied to
            // this fragment's lifecycleScope, runs.
            newAdapter.items = emptyList<Any>()
            lifecycleScope.launch { LoadListCoroutine(newAdapter).load() }
            adapter = newAdapter
        }
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
    }

}
