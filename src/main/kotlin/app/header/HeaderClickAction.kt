package app.header

import android.view.View
import app.adapters.MainMenuAdapter
import app.core3.ActivityUtils
import com.at.MainActivity

/**
 * A tap on a button of a home menu row ([adapter]); the row's item type says which row, [index]
 * which of its two buttons. Search row (8): both the box and the mic open the search prompt.
 * Mode row (10): 0 opens the AI chat, 1 song recognition. Header (any other): 0 opens the player
 * on its queue panel (the drawer's Queue), 1 the local music tab at its first page (MainActionDispatcher 26).
 */
class HeaderClickAction(private val adapter: MainMenuAdapter, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val activity = adapter.caller?.activity as? MainActivity ?: return
        if (!ActivityUtils.isAlive(activity)) return
        when (adapter.getItemViewType(0)) {
            8 -> adapter.showPrompt()
            10 -> if (index == 0) activity.openChat("", "") else app.core2.MainActionDispatcher(activity, 23)()
            else -> if (index == 0) {
                com.at.MainMenus.onItem(activity, com.at.R.id.nav_queue)
            } else {
                app.core2.MainActionDispatcher(activity, 26)()
            }
        }
    }
}
