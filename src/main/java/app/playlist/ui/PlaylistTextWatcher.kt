/*
 * One TextWatcher shared by several screens, where mode selects both the expected target type and
 * the reaction. Mode 0 filters a PlaylistPickerDialog's adapter on each change, mode 1 moves a
 * MediaEditActivity's start or end marker after edits, mode 2 mirrors text into a SearchView, and
 * any other mode toggles ChatActivity buttons. A target of another type than the mode expects
 * makes the cast throw ClassCastException.
 */
package app.playlist.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.SearchView
import app.core3.DialogHelper
import app.core2.ErrorReporter
import app.core3.ActivityUtils
import app.core3.ScreenUtils
import app.core3.ViewUtils
import app.ui.dialogs.AboutDialogFragment
import com.at.R
import com.at.components.cutter.MediaEditActivity
import com.at.ui.chat.ChatActivity

class PlaylistTextWatcher(private val target: Any, private val mode: Int) : TextWatcher {

    /**
     * No mode reacts before a change.
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        when (mode) {
            0 -> {
            }
            1 -> return
            else -> {
            }
        }
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        when (mode) {
            0 -> // PlaylistPickerDialog
                (target as PlaylistPickerDialog).adapter?.filter?.filter(s)
            1 -> return
            // The false argument sets the query text without submitting it.
            2 -> (target as SearchView).setQuery(s, false)
            else -> {
            }
        }
    }

    override fun afterTextChanged(s: Editable) {
        when (mode) {
            0 -> return
            1 -> {
                // Typed times move the cutter's start and end markers
                val activity = target as MediaEditActivity
                val startEdit: View? = activity.startTimeEdit
                // Only a field that has focus is converted, so changes to an unfocused field are
                // ignored.
                if (startEdit != null && startEdit.hasFocus()) {
                    try {
                        // The text is read as seconds and turned into pixels by the waveform view,
                        // e.g. "12.5" gives secondsToPixels(12.5); text such as "" or "1:30"
                        // throws NumberFormatException, which is logged and leaves the position as
                        // it was.
                        activity.startPosition = activity.waveformView!!.secondsToPixels(
                            activity.startTimeEdit!!.text.toString().toDouble()
                        )
                        activity.updateDisplay()
                    } catch (e: NumberFormatException) {
                        ErrorReporter.log(e)
                    }
                }
                val endEdit: View? = activity.endTimeEdit
                if (endEdit != null && endEdit.hasFocus()) {
                    try {
                        activity.endPosition = activity.waveformView!!.secondsToPixels(
                            activity.endTimeEdit!!.text.toString().toDouble()
                        )
                        activity.updateDisplay()
                    } catch (e: NumberFormatException) {
                        ErrorReporter.log(e)
                    }
                }
                return
            }
            2 -> return
            else -> {
                val activity = target as ChatActivity
                val fab = ViewUtils.findView<View>(activity, R.id.chat_search_hide_button)
                // The search-hide button shows only while the text is empty, the suggestions-hide
                // button only while it is not.
                ScreenUtils.setShown(fab, s.isEmpty())
                ScreenUtils.setShown(ViewUtils.findView<View>(activity, R.id.chat_suggestions_hide_button), s.isNotEmpty())
                // For a non-premium user, text longer than 500 characters, e.g. 501, opens the
                // about dialog when canShowDialog allows; this is checked again on every later
                // edit while the text stays over the limit.
                if (!activity.isPremium && s.length > 500 && ActivityUtils.canShowDialog(activity)) {
                    DialogHelper.showDialog(AboutDialogFragment(), activity, "")
                }
            }
        }
    }

    // --- UNUSED ---

    private fun onTextEdited(s: Editable) {}
    private fun onCharsReplaced(start: Int, before: Int, count: Int, s: CharSequence) {}
}
