package app.files

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

/**
 * A list of files whose rows open the file popup menu (menu 0x7f0f0006) through
 * `ItemClickListener(presenter, position, 1)`; [context] is the screen that shows it.
 */
abstract class FileListPresenter(@JvmField val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /** The path of the file at [position]. */
    abstract fun pathAt(position: Int): String
}
