package app.tabs

/** Selects the tab of [page] (nothing when there is none), then runs [then]. */
fun showTab(page: TabPage?, then: () -> Unit) {
    val adapter = TabsManager.adapter
    val layout = TabsManager.tabLayout
    if (page != null && adapter != null && layout != null) {
        val position = adapter.titleIds.indexOf(page.titleRes())
        if (position >= 0) layout.getTabAt(position)?.select()
    }
    then()
}
