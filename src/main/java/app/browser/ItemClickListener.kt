/*
 * Handles a click on a row's menu button or on a speed choice, depending on kind. Kind 0 builds
 * the popup for a TrackAdapter row, showing or hiding items by adapter mode, file type and whether
 * a last-modified playlist name is set, then hands clicks to FileMenuItemClickListener. Kind 1
 * builds a popup for a FileListPresenter row and hands clicks to FileItemMenuListener. Any other
 * kind treats position as an index into a SpeedSelector's speeds and sets the player's speed.
 */
package app.browser

import android.view.Gravity
import android.view.View
import android.widget.PopupMenu
import androidx.lifecycle.lifecycleScope
import androidx.media3.ui.PlayerControlView
import androidx.recyclerview.widget.RecyclerView
import app.core3.MediaExtensions
import app.core3.TextFormatter
import app.files.FileItemMenuListener
import app.files.FileListPresenter
import app.player.SpeedSelector
import com.at.R
import com.at.components.options.Options
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * position and kind are fixed when the listener is made. position is a row index for kinds 0 and
 * 1, and a speed index otherwise.
 */
class ItemClickListener(private val menuOwner: RecyclerView.Adapter<*>, private val position: Int, private val kind: Int) : View.OnClickListener {

    public override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val adapter = menuOwner as TrackAdapter
                // An empty list shows no menu at all.
                if (!adapter.items.isEmpty()) {
                    val menu = PopupMenu(adapter.context, v, Gravity.END)
                    menu.menuInflater.inflate(R.menu.menu_file, menu.menu)
                    val addToItem = menu.menu.findItem(R.id.file_add_to_last)
                    val playlistItem = menu.menu.findItem(R.id.file_permission_action)
                    val mode = adapter.mode
                    // The storage-permission item starts out visible only in mode 1.
                    playlistItem.setVisible(mode == 1)
                    val items = adapter.items
                    // In mode 1 an entry without an extension, or a folder, returns before any menu is shown.
                    if (mode == 1) {
                        val path = (items[position] as BrowserItem).path
                        if (TextFormatter.getExtension(path).isBlank() || (items[position] as BrowserItem).type == BrowserType.FOLDER) {
                            return
                        }
                    }
                    if (mode == 1) {
                        menu.menu.findItem(R.id.file_folder_action).setVisible(false)
                        menu.menu.findItem(R.id.file_add_to_library).setVisible(false)
                        menu.menu.findItem(R.id.file_share).setVisible(false)
                    }
                    // In mode 1, isMedia stays false, so ringtone, add to playlist and edit are
                    // hidden whatever the file is.
                    val isMedia = if (mode != 1) {
                        MediaExtensions.isMediaFile((items[position] as BrowserItem).path)
                    } else {
                        false
                    }
                    menu.menu.findItem(R.id.file_ringtone).setVisible(isMedia)
                    menu.menu.findItem(R.id.file_add_to_playlist).setVisible(isMedia)
                    val mp3Item = menu.menu.findItem(R.id.file_edit)
                    // The extension is compared with a leading dot: "song.mp3" shows the edit
                    // item, while a media file with any other extension does not.
                    val isMp3 = if (isMedia) {
                        val extension = TextFormatter.getExtension((items[position] as BrowserItem).path)
                        if (extension.isBlank()) false else extension == ".mp3"
                    } else {
                        false
                    }
                    mp3Item.setVisible(isMp3)
                    val lastModifiedPlaylistName = Options.lastModifiedPlaylistName
                    // A blank name hides add-to-last. Otherwise its title becomes the add_to text
                    // followed by the name, and that same name is passed on to
                    // FileMenuItemClickListener.
                    if (!lastModifiedPlaylistName.isBlank()) {
                        val context = adapter.context
                        addToItem.title = "${context?.getText(R.string.add_to)} $lastModifiedPlaylistName"
                        addToItem.setVisible(true)
                    } else {
                        addToItem.setVisible(false)
                    }
                    // Media files in mode 0 lose the permission and folder items.
                    if (mode == 0 && MediaExtensions.isMediaFile((items[position] as BrowserItem).path)) {
                        menu.menu.findItem(R.id.file_permission_action).setVisible(false)
                        menu.menu.findItem(R.id.file_folder_action).setVisible(false)
                    }
                    if (mode == 0) {
                        val path = (items[position] as BrowserItem).path
                        // Entries without an extension get a reduced menu, prepared in the background; so do folders with a dot in their name
                        if (TextFormatter.getExtension(path).isBlank() || (items[position] as BrowserItem).type == BrowserType.FOLDER) {
                            menu.menu.findItem(R.id.file_add_to_last).setVisible(false)
                            menu.menu.findItem(R.id.file_load).setVisible(false)
                            menu.menu.findItem(R.id.file_delete).setVisible(false)
                            menu.menu.findItem(R.id.file_play).setVisible(false)
                            menu.menu.findItem(R.id.file_rename).setVisible(false)
                            menu.menu.findItem(R.id.file_permission_action).setVisible(false)
                            menu.menu.findItem(R.id.file_share).setVisible(false)
                            menu.menu.findItem(R.id.file_folder_action).setVisible(true)
                            menu.menu.findItem(R.id.file_add_to_library).setVisible(false)
                            // Of these items, only the folder action stays visible. The menu,
                            // adapter and position go to FolderMenuCoroutine on the IO dispatcher,
                            // and this method returns without attaching a click listener or
                            // showing the menu.
                            adapter.fragment.lifecycleScope.launch(
                                Dispatchers.IO,
                                block = FolderMenuCoroutine(adapter, position, menu, null) as suspend CoroutineScope.() -> Unit
                            )
                            return
                        }
                    }
                    // Reached by every row not turned away above. The listener gets the name read
                    // here, so later changes to the option do not reach this menu.
                    menu.setOnMenuItemClickListener(FileMenuItemClickListener(adapter, position, lastModifiedPlaylistName))
                    menu.show()
                }
            }
            1 -> {
                val fileSvc = menuOwner as FileListPresenter
                val activity = fileSvc.context
                // Unlike kind 0, this uses the AppCompat PopupMenu, anchored at the end of the
                // clicked view.
                val popup = androidx.appcompat.widget.PopupMenu(activity, v, Gravity.END)

                // Inflate the menu layout
                popup.menuInflater.inflate(2131689478, popup.menu)
                // This item is handled as add-to-last is in kind 0: it becomes visible, titled
                // with the add_to text and the name, only when the name is not blank.
                val item = popup.menu.findItem(2131362776)
                val name = Options.lastModifiedPlaylistName
                if (!name.isBlank()) {
                    item.title = activity.getText(R.string.add_to).toString() + " " + name
                    item.setVisible(true)
                } else {
                    item.setVisible(false)
                }
                popup.setOnMenuItemClickListener(FileItemMenuListener(fileSvc, position, name))

                // Show the popup menu
                popup.show()
            }
            else -> {
                val k = menuOwner as SpeedSelector
                val current = k.selectedIndex
                val menu = k.controlView as PlayerControlView
                // Choosing the speed already selected changes nothing. With speeds [0.5, 1.0, 2.0]
                // and position 2, the player is set to 2.0.
                if (position != current) {
                    menu.player?.setPlaybackSpeed((k.speeds as FloatArray)[position])
                }
                // The settings window is dismissed whether or not the speed changed.
                k.settingsWindow?.dismiss()
            }
        }
    }
}
