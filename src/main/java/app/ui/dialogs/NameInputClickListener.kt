/*
 * Handles a dialog button click for name entry in one of two modes fixed by the public
 * constructors: kind 0 passes a new name to a suspend callback, and kind 1 renames a given
 * playlist. Both modes read the EditText text at click time, ignore which button was pressed, and
 * reject names over 50 characters with a toast. Otherwise they start the work on Dispatchers.IO in
 * a lifecycle scope.
 */
package app.ui.dialogs

import android.content.DialogInterface
import android.widget.EditText
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import app.playlist2.Playlist
import app.playlist.PlaylistsAdapter
import app.playlist.RenamePlaylistTask
import app.ui.ToastHelper
import com.at.MainActivity
import com.at.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The private primary constructor keeps kind paired with matching owner and target types; only the
 * two constructors below set them.
 */
class NameInputClickListener private constructor(
    val kind: Int, val input: EditText, val activity: MainActivity, val owner: Any?,
    val target: Any?
) : DialogInterface.OnClickListener {

    constructor(
        input: EditText,
        activity: MainActivity,
        owner: LifecycleCoroutineScope,
        target: suspend (PlaylistEntry) -> Unit
    ) : this(
        0,
        input,
        activity,
        owner,
        target
    )

    constructor(input: EditText, activity: MainActivity, owner: PlaylistsAdapter, target: Playlist) : this(
        1,
        input,
        activity,
        owner,
        target
    )

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                val input = input.text.toString()
                // The limit is inclusive: 50 characters pass and 51 are rejected, while an empty
                // name passes.
                if (input.length > 50) {
                    ToastHelper.show(activity, 1, activity.getString(R.string.name_too_long))
                } else {
                    @Suppress("UNCHECKED_CAST")
                    val callback = target as suspend (PlaylistEntry) -> Unit
                    (owner as LifecycleCoroutineScope).launch(Dispatchers.IO) {
                        // The name goes in the subtitle slot, with an empty title and both ids -1.
                        callback(PlaylistEntry("", input, -1L, -1L))
                    }
                }
            }

            else -> {
                val input = input.text.toString()
                if (input.length > 50) {
                    ToastHelper.show(activity, 1, activity.getString(R.string.name_too_long))
                } else {
                    val adapter = owner as PlaylistsAdapter
                    // The rename runs in the adapter's fragment lifecycle scope, so it is
                    // cancelled with that fragment; RenamePlaylistTask itself is the coroutine
                    // block.
                    adapter.fragment.lifecycleScope.launch(
                        Dispatchers.IO,
                        block = RenamePlaylistTask(activity, input, target as Playlist, adapter)
                    )
                }
            }
        }
    }

}
