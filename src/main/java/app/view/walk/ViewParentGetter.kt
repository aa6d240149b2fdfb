/*
 * Returns a view parent's own parent, one step up, through a shared instance.
 */
package app.view.walk

import android.view.ViewParent

class ViewParentGetter : (ViewParent) -> ViewParent? {
    companion object {
        @JvmStatic
        val Instance = ViewParentGetter()
    }

    override fun invoke(view: ViewParent): ViewParent? = view.parent
}
