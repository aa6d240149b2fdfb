package app.core2

import androidx.fragment.app.Fragment
import app.home.HomeFragment

/** Builds the fragment of the tab 2131886205 (R.string.browse): the home screen. */
object HomePageFactory {
    @JvmField
    val instance: () -> Fragment = { HomeFragment() }
}
