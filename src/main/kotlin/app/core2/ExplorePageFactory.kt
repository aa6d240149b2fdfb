package app.core2

import androidx.fragment.app.Fragment

/** Builds the fragment of the tab 2131886399 (R.string.explore): the search results' track list, empty until a search. */
object ExplorePageFactory {
    @JvmField
    val instance: () -> Fragment = { com.at.tracklist.MainFragment() }
}
