package app.base

import androidx.fragment.app.Fragment

/** The base of the main screen's page fragments: [pageType] says which page a fragment shows (2 is the folders page). */
open class BaseFragment : Fragment() {
    @JvmField
    var pageType = 0
}
