package app.core3

import android.app.Activity
import android.view.View

/** Showing and hiding groups of views. */
object ScreenUtils {
    /** Shows the views with [ids] in [activity], or hides them (gone); missing ids are skipped. */
    @JvmStatic
    fun setViewsVisible(activity: Activity, visible: Boolean, vararg ids: Int) {
        for (id in ids) activity.findViewById<View>(id)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Shows [views], or hides them (gone). */
    @JvmStatic
    fun setVisible(visible: Boolean, vararg views: View?) {
        for (view in views) view?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Hides the views with [ids] in [activity]: invisible (keeping their space) or gone. */
    @JvmStatic
    fun hideViews(activity: Activity, invisible: Boolean, vararg ids: Int) {
        for (id in ids) activity.findViewById<View>(id)?.visibility = if (invisible) View.INVISIBLE else View.GONE
    }
}
