package app.core2

import androidx.fragment.app.Fragment

/** Builds the fragment of the tab 2131887301 (R.string.top, browse); the genre grid (BrowseFragment) is not in the build, so an empty page titled with the tab. */
object DataFactoryFour {
    @JvmField
    val instance: () -> Fragment = { app.tabs.TitlePageFragment.newInstance(com.at.R.string.top) }
}
