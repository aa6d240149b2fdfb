package app.core2

import androidx.fragment.app.Fragment

/** Builds the fragment of the tab 2131886205 (R.string.browse, home); its home screen is not in the build, so an empty page titled with the tab. */
object DataFactoryTwo {
    @JvmField
    val instance: () -> Fragment = { app.tabs.TitlePageFragment.newInstance(com.at.R.string.browse) }
}
