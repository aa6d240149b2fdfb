package app.view.walk

import android.view.View
import android.view.ViewGroup

/**
 * Maps any view to its children, or to null when the view is not a ViewGroup.
 */
class ViewGroupChildrenMapper : (View) -> ViewGroupChildren? {
    companion object {
        @JvmStatic
        val Instance = ViewGroupChildrenMapper()
    }

    override fun invoke(view: View): ViewGroupChildren? = (view as? ViewGroup)?.children()
}
