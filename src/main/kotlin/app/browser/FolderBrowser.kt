package app.browser

import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core3.DropboxFiles
import app.core3.MediaExtensions
import app.ui.dialogs.DialogCallbacks
import app.ui.dialogs.MultiTypeAdapter
import app.ui.dialogs.SelectedIndex
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.SettingsValueSupplier

/** The Dropbox lister that the Dropbox browser (type 1) reads its folders through, made once. */
private val dropboxFiles = lazy(SettingsValueSupplier(25))

/**
 * The file browser inside [FoldersFragment]: lists one folder at a time, folders first, then the
 * audio and video files that the player plays. Type 0 ("parameterFoldersType") browses the
 * device's storage, type 1 the user's Dropbox. A folder row opens it, a file row plays the folder's
 * files from that row.
 */
class FolderBrowser : Fragment() {
    var adapter: TrackAdapter? = null

    /** The folder shown: a path on the device, or a Dropbox path ("" is the Dropbox root). */
    var currentPath: String = ""

    var foldersType = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        foldersType = arguments?.getInt("parameterFoldersType") ?: 0
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        val trackAdapter = TrackAdapter(this, foldersType)
        trackAdapter.listener = ActionLambda2(this, 0)
        // An id keeps the read-down place when a page opened over the tab is closed; it applies once the rows are read again.
        list.id = android.R.id.list
        trackAdapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        adapter = trackAdapter
        list.adapter = trackAdapter
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        parentFragment?.view?.findViewById<RecyclerView>(R.id.folders_header)?.let { bar ->
            bar.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
            bar.adapter = crumbs
        }
        parentFragment?.view?.findViewById<View>(R.id.folders_sort)?.setOnClickListener { chooseOrder() }
        if (foldersType == 1 && Options.dropbox.isEmpty()) {
            com.dropbox.core.android.Auth.startOAuth2PKCE(view.context, app.core3.dropboxAppKey, com.dropbox.core.DbxRequestConfig(app.core3.dropboxUserId))
        }
        if (currentPath.isEmpty() && foldersType == 0) {
            currentPath = Environment.getExternalStorageDirectory().absolutePath
        }
        refresh()
    }

    /** Back from the Dropbox sign-in: its credential is kept in Options.dropbox and the folder is listed. */
    override fun onResume() {
        super.onResume()
        val credential = if (foldersType == 1 && Options.dropbox.isEmpty()) com.dropbox.core.android.Auth.getDbxCredential() else null
        if (credential != null) {
            Options.dropbox = com.dropbox.core.oauth.DbxCredential.Writer.writeToString(credential)
            refresh()
        }
    }

    /** The path bar's sort button: the device's files by name or newest first (DialogCallbacks 6). */
    private fun chooseOrder() {
        val main = activity as? MainActivity ?: return
        val labels = arrayOf<CharSequence>(getString(R.string.sort_by_name), getString(R.string.sort_newest_first))
        AlertDialog.Builder(main).setTitle(R.string.sort_order)
            .setSingleChoiceItems(labels, Options.localTracksOrder) { dialog, which ->
                DialogCallbacks(6, this, main)(SelectedIndex(which))
                dialog.dismiss()
            }
            .show()
    }

    /** Shows the folder at [path], from its top. */
    fun openFolder(path: String) {
        // The path bar's first crumb is "/": Dropbox names its root "".
        currentPath = if (foldersType == 1 && path == "/") "" else path
        (view as? RecyclerView)?.scrollToPosition(0)
        refresh()
    }

    /** The folder the page opened on: the device's storage, or the Dropbox root. */
    private val startPath: String
        get() = if (foldersType == 1) "" else Environment.getExternalStorageDirectory().absolutePath

    /** The crumbs of the path bar (FoldersFragment's header): "/", then each folder of [currentPath]. */
    private val crumbs = MultiTypeAdapter().also { it.items = { path: String -> openFolder(path) } }

    private fun showCrumbs() {
        @Suppress("UNCHECKED_CAST")
        val names = crumbs.source as ArrayList<String>
        names.clear()
        if (currentPath.startsWith("/")) names.add("/")
        names.addAll(currentPath.split('/').filter { it.isNotEmpty() })
        crumbs.notifyDataSetChanged()
        (parentFragment?.view?.findViewById<RecyclerView>(R.id.folders_header))?.scrollToPosition(names.size - 1)
    }

    private var listing: Job? = null

    /**
     * Lists [currentPath] again, off the main thread, and shows the result. A listing still
     * running is cancelled, so a slow earlier folder never replaces the one asked for last.
     */
    fun refresh() {
        val path = currentPath
        val type = foldersType
        showCrumbs()
        listing?.cancel()
        listing = viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch {
            val items = withContext(Dispatchers.IO) {
                if (type == 1) (dropboxFiles.value as DropboxFiles).listFolder(path) else listLocal(File(path), Options.localTracksOrder)
            }
            if (path == currentPath) show(items)
        }
    }

    /** Puts [items] in the list. */
    fun show(items: List<BrowserItem>) {
        val trackAdapter = adapter ?: return
        trackAdapter.items.clear()
        trackAdapter.items.addAll(items)
        trackAdapter.notifyDataSetChanged()
    }

    companion object {
        /** The browser of the folders page [page], while that page is added. */
        @JvmStatic
        fun of(page: Fragment?): FolderBrowser? =
            (page as? FoldersFragment)?.takeIf { it.isAdded }?.childFragmentManager?.fragments?.filterIsInstance<FolderBrowser>()?.firstOrNull()

        /**
         * Back on the folders page [page]: its browser shows the folder above the one shown, until
         * the folder it opened on; false when there is nothing to go up to.
         */
        @JvmStatic
        fun goUp(page: Fragment?): Boolean {
            val browser = of(page) ?: return false
            val path = browser.currentPath
            if (path.trimEnd('/') == browser.startPath.trimEnd('/')) return false
            // Above it (a crumb of its parents), Back comes back to the folder it opened on.
            browser.openFolder(if (path.startsWith(browser.startPath)) path.substringBeforeLast('/') else browser.startPath)
            return true
        }


        /**
         * The rows of the device folder [dir]: its visible subfolders, then the media files the
         * player opens, each group by name ([order] 1: files newest first).
         */
        @JvmStatic
        fun listLocal(dir: File, order: Int): List<BrowserItem> {
            val entries = dir.listFiles()?.filter { !it.isHidden } ?: return emptyList()
            // Each group by name, as app.core3.ItemComparator orders rows.
            val byName = app.core3.ItemComparator(0)
            val rows = ArrayList<BrowserItem>(entries.filter { it.isDirectory }.map { row(it, BrowserType.FOLDER) }.sortedWith(byName))
            var files = entries.filter { it.isFile && MediaExtensions.isMediaFile(it.name) }.map { row(it, BrowserType.FILE) }.sortedWith(byName)
            if (order == 1) files = files.sortedByDescending { File(it.path).lastModified() }
            rows.addAll(files)
            rows.forEachIndexed { index, item -> item.index = index.toLong() }
            return rows
        }

        private fun row(file: File, type: BrowserType) = BrowserItem(
            displayName = file.name,
            path = file.absolutePath,
            coverArt = "",
            info = null,
            type = type,
            artistArt = "",
            title = "",
            album = "",
            length = 0L,
            lyrics = "",
        )
    }
}
