package app.files

import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import app.browser.BrowserItem
import app.browser.BrowserType
import app.browser.addToLastModifiedPlaylist
import app.core3.ViewUtils

/**
 * The file popup menu of a [FileListPresenter] row: item 0x7f0a03d8 ("add to" the playlist last
 * changed, [playlistName]) adds the file to it. Every click is handled.
 */
class FileItemMenuListener(
    private val presenter: FileListPresenter,
    private val position: Int,
    private val playlistName: String,
) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == 2131362776 && playlistName.isNotBlank() && position in 0 until presenter.itemCount) {
            val path = presenter.pathAt(position)
            val row = BrowserItem(path.substringAfterLast('/'), path, "", null, BrowserType.FILE, "", "", "", 0L, "")
            addToLastModifiedPlaylist(presenter.context, ViewUtils.toTrack(row))
        }
        return true
    }
}
