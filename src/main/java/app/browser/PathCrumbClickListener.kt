package app.browser

import android.view.View
import app.ui.dialogs.MultiTypeAdapter

class PathCrumbClickListener(
    private val mLoader: MultiTypeAdapter,
    private val mCrumbs: ArrayList<String>,
    private val mIndex: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        @Suppress("UNCHECKED_CAST")
        val k = mLoader.items as (String) -> Unit
        // Includes the clicked crumb. mIndex must be below mCrumbs.size.
        val cs = mCrumbs.subList(0, mIndex + 1)
        val sb = StringBuilder()
        if (cs.isNotEmpty()) {
            val last = cs.lastIndex
            // Join the crumbs up to the clicked one into a path
            for ((i, c) in cs.withIndex()) {
                var cc = c
                // Adds a separator after each crumb except the last, by position: a name met twice
                // ("Music/Live/Live") keeps its separator. ["/", "sdcard", "Music"] at index 2 gives "/sdcard/Music".
                if (cc[cc.length - 1] != '/' && i != last) cc += "/"
                sb.append(cc)
            }
        }
        val ss = sb.toString()
        k.invoke(ss)
    }

}
