package webview

import android.graphics.Rect
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.at.lyrics.WebViewWithContextClickListener

/**
 * The text-selection callback of [view], forwarded unchanged; after an action on the selected
 * text (copy, share, web search ...) the view's contextItemClickCallback runs. Select-all only
 * widens the selection and runs nothing.
 */
class ActionModeCallbackWrapper(
    private val view: WebViewWithContextClickListener,
    private val callback: ActionMode.Callback,
) : ActionMode.Callback2() {
    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean = callback.onCreateActionMode(mode, menu)

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = callback.onPrepareActionMode(mode, menu)

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        val handled = callback.onActionItemClicked(mode, item)
        if (item.itemId != android.R.id.selectAll) view.contextItemClickCallback()
        return handled
    }

    override fun onDestroyActionMode(mode: ActionMode) = callback.onDestroyActionMode(mode)

    override fun onGetContentRect(mode: ActionMode, view: View, outRect: Rect) {
        if (callback is ActionMode.Callback2) callback.onGetContentRect(mode, view, outRect)
        else super.onGetContentRect(mode, view, outRect)
    }
}
