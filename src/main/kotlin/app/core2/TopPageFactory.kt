package app.core2

import androidx.fragment.app.Fragment
import browse.grid.BrowseFragment

/** Builds the fragment of the tab 2131887301 (R.string.top): the genre grid. */
object TopPageFactory {
    @JvmField
    val instance: () -> Fragment = { BrowseFragment() }
}
