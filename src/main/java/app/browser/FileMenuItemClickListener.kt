/*
 * Carries out the action picked from a file row's popup menu. The constructor records the path of
 * the row the menu was built for, and each click looks that path up again to find its current row
 * before acting. Play and the storage-permission action run at once. Add-to-last, load, delete and
 * rename start coroutines on the fragment's lifecycleScope with the IO dispatcher. Ringtone, edit,
 * add to playlist, add to library and share are handled only in adapter mode 0.
 */
package app.browser

import android.view.MenuItem
import android.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.core3.ActivityUtils
import app.core3.PermissionHelper
import app.ui.dialogs.ActionRunnable
import app.util.CommonUtils
import app.util2.AppUtils
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The list may have changed by the time an item is clicked (a Dropbox delete takes its row out when
 * Dropbox answers), so mPosition is the row of the file that the menu was built for, looked up then.
 */
class FileMenuItemClickListener(private val mLoader: TrackAdapter, position: Int, private val mLastModifiedPlaylistName: String) : PopupMenu.OnMenuItemClickListener {
    /**
     * Read once at construction. getOrNull gives null when position is past the end of the list,
     * so no row will match later.
     */
    private val mPath = mLoader.items.getOrNull(position)?.path
    /**
     * A getter, so each use searches the list again. The first row with that path wins, and -1
     * means the row is gone.
     */
    private val mPosition get() = mLoader.items.indexOfFirst { it.path == mPath }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Returning true marks the click as handled, even when the row has vanished and nothing is
        // done.
        if (mLoader.items.isEmpty() || mPosition < 0 || mPosition >= mLoader.items.size) {
            return true
        }
        val current = mLoader.items[mPosition] as BrowserItem
        val path = current.path

        val itemId = item.itemId
        if (itemId == R.id.file_play) {
            // Plays the listed files from this row.
            mLoader.playFromPosition(mPosition, path)
        } else if (itemId == R.id.file_permission_action) {
            val c = mLoader.items[mPosition] as BrowserItem
            val activity = BaseApplication.mainActivity
            if (activity != null && ActivityUtils.isActivityAlive(activity)) {
                // The row goes to an ActionRunnable, which PermissionHelper receives together with
                // the main activity. Nothing runs if that activity is missing or no longer alive.
                val r = ActionRunnable(1, mLoader, c)
                PermissionHelper.requestStoragePermission(activity, r, 6)
            }
        } else {
            var activity: MainActivity? = null
            val fragment: Fragment = mLoader.fragment
            if (itemId == R.id.file_add_to_last) {
                // The coroutine is bound to the fragment's lifecycleScope, so it is cancelled when
                // the fragment's lifecycle is destroyed.
                fragment.lifecycleScope.launch(Dispatchers.IO, block = PlayNextCoroutine(mLoader, path, null) as suspend CoroutineScope.() -> Unit)
                // Shown straight after the launch, not after the coroutine finishes.
                mLoader.showPathMessage(mLastModifiedPlaylistName)
            } else if (itemId == R.id.file_load) {
                val scope = fragment.lifecycleScope
                // The load also receives the scope and the row found for the path at click time.
                scope.launch(Dispatchers.IO, block = LoadTracksLambda(mLoader, scope, mPosition, path, null) as suspend CoroutineScope.() -> Unit)
            } else if (itemId == R.id.file_delete) {
                fragment.lifecycleScope.launch(Dispatchers.IO, block = DeleteCoroutine(mLoader, path, null) as suspend CoroutineScope.() -> Unit)
            } else if (itemId == R.id.file_rename) {
                fragment.lifecycleScope.launch(Dispatchers.IO, block = RenameCoroutine(mLoader, path, null) as suspend CoroutineScope.() -> Unit)
            } else if (mLoader.mode == 0) {
                if (itemId == R.id.file_ringtone) {
                    activity = BaseApplication.mainActivity
                    if (activity != null && ActivityUtils.isActivityAlive(activity)) {
                        activity.setAsRingtone(CommonUtils.toDownloadItem(mLoader.items[mPosition] as BrowserItem))
                    }
                } else if (itemId == R.id.file_edit) {
                    activity = BaseApplication.mainActivity
                    if (activity != null && ActivityUtils.isActivityAlive(activity)) activity.openMediaEditor(CommonUtils.toDownloadItem(mLoader.items[mPosition] as BrowserItem))
                } else if (itemId == R.id.file_add_to_playlist) {
                    activity = BaseApplication.mainActivity
                    if (activity != null && ActivityUtils.isActivityAlive(activity)) activity.showAddToPlaylistDialog(CommonUtils.toDownloadItem(mLoader.items[mPosition] as BrowserItem))
                } else if (itemId == R.id.file_add_to_library) {
                    val context = mLoader.context
                    if (context != null) {
                        val d = CommonUtils.toDownloadItem(mLoader.items[mPosition] as BrowserItem)
                        ActivityUtils.addToLibrary(context, d)
                    }
                } else if (itemId == R.id.file_share) {
                    // Share takes the fragment's own activity, safely cast to MainActivity, where
                    // the other actions use BaseApplication.mainActivity.
                    activity = fragment.activity as? MainActivity
                    if (activity != null && ActivityUtils.isActivityAlive(activity)) {
                        AppUtils.shareTrack(activity, CommonUtils.toDownloadItem(mLoader.items[mPosition] as BrowserItem))
                    }
                }
            }
        }
        return true
    }
    
}
