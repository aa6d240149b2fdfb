package browse.grid

import android.view.View
import app.core3.ActivityUtils
import app.search.SuggestionProvider

/**
 * A tap on one of the genre grid header's two buttons ([index] 0 or 1): the search overlay opens
 * on the genre catalogue, a pick sent as a message (0) or as a link (1).
 */
class HeaderButtonListener(private val adapter: ItemAdapter, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val activity = adapter.context
        if (!ActivityUtils.isAlive(activity)) return
        SuggestionProvider.showSuggestions(activity, SuggestionProvider(index + 1))
    }
}
