package app.snackbar

import app.tabs.TabsAdapter
import app.tabs.TabsManager

/** The tab navigator keyed by a tab's title string id (the main screen's [TabsAdapter]). */
object Snackbars {
    @JvmStatic
    val sSnackBarHelper: TabsAdapter?
        get() = TabsManager.adapter

    /** Selects the tab titled [titleId]. */
    @JvmStatic
    fun showBar(titleId: Int) {
        app.tabs.showTab(TabsManager.adapter?.pageFor(titleId)) {}
    }
}
