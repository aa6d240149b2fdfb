package app.browser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.base.BaseFragment
import app.core3.ActivityUtils
import com.at.BaseApplication
import com.at.R

/**
 * Hosts a FolderBrowser child; foldersType comes from the "parameterFoldersType" argument.
 */
class FoldersFragment : BaseFragment() {
    var foldersType = 0
    public override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_folders, parent, false)
        return v
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before calling super so the value is already in place when the base implementation
        // runs.
        pageType = 2
        super.onViewCreated(view, savedInstanceState)
        // The child browser is only added while both the main activity and this fragment are
        // alive.
        if (ActivityUtils.isActivityAlive(BaseApplication.mainActivity) && ActivityUtils.isFragmentAlive(this)) {
            val fm = FolderBrowser()
            val arguments = arguments
            if (arguments != null) {
                // Without arguments foldersType stays 0 and the child gets no arguments.
                foldersType = arguments.getInt("parameterFoldersType")
            }
            if (foldersType == 1) {
                this.view?.findViewById<View>(R.id.folders_header)?.setVisibility(View.GONE)
                this.view?.findViewById<View>(R.id.folders_toolbar)?.setVisibility(View.GONE)
                // Pass the folders type on to the child browser
                val b = Bundle()
                b.putInt("parameterFoldersType", 1)
                fm.setArguments(b)
            }
            // Uses the child fragment manager, so the browser is tied to this fragment; a view built
            // again (Back to this page) keeps its browser and the folder it shows.
            if (childFragmentManager.findFragmentById(R.id.folders_container) == null) {
                val transaction = childFragmentManager.beginTransaction()
                transaction.replace(R.id.folders_container, fm, null)
                transaction.commitAllowingStateLoss()
            }
        }
    }
}
