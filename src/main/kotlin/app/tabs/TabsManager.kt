package app.tabs

import com.google.android.material.tabs.TabLayout

/** The main screen's tab bar and its pages, set up by MainActivity. */
object TabsManager {
    @JvmField
    var tabLayout: TabLayout? = null

    @JvmField
    var adapter: TabsAdapter? = null

    /** The title string id of the selected tab, or 0 without tabs. */
    @JvmStatic
    fun selectedTabId(): Int {
        val position = tabLayout?.selectedTabPosition ?: return 0
        return adapter?.titleIds?.getOrNull(position) ?: 0
    }
}
