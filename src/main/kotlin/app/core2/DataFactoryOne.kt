package app.core2

import androidx.fragment.app.Fragment

/** Builds the fragment of the tab 2131886399 (R.string.explore, search results); its screen is not in the build, so an empty page titled with the tab. */
object DataFactoryOne {
    @JvmField
    val instance: () -> Fragment = { app.tabs.TitlePageFragment.newInstance(com.at.R.string.explore) }
}
