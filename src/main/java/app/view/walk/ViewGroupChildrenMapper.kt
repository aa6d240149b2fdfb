/*
 * Maps a view to an iterator over its direct children, or null when it is not a ViewGroup, through
 * one shared instance.
 */
package app.view.walk

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children

class ViewGroupChildrenMapper : (View) -> Iterator<View>? {
    companion object {
        @JvmStatic
        val Instance = ViewGroupChildrenMapper()
    }

    override fun invoke(view: View): Iterator<View>? = (view as? ViewGroup)?.children?.iterator()
}
