/*
 * Lets the user pick one option encoded as a single int. onViewCreated turns the stored selection
 * into radio checks and labels. readSelection turns the checks back into the int, and updateViews
 * relabels or hides the type group to match. The encoding is 0 for none, and 1/2, 3/4 or 7/8 for
 * the three time choices, with the even value of each pair meaning the video type.
 */
package app.ui.dialogs

import app.core3.ActivityUtils
import app.core3.ScreenUtils
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.at.BaseApplication
import com.at.R

class SingleChoiceDialog(var selection: Int, val listener: (Int) -> Unit) : DialogFragment() {

    /**
     * Keeps the value the dialog was created with, while readSelection overwrites selection.
     */
    val initialSelection = selection

    /**
     * Example: RadioSecondary with RadioVideo gives 3 + 1 = 4, and RadioPrimary with RadioAudio
     * stays 7. If either group is missing or no time button is checked, the result is 0 and the
     * type group is ignored.
     */
    fun readSelection() {
        val secondary: RadioGroup? = view?.findViewById(R.id.RadioTime)
        val type: RadioGroup? = view?.findViewById(R.id.RadioType)
        var newSelection = 0
        if (secondary != null && type != null) {
            newSelection = when (secondary.checkedRadioButtonId) {
                R.id.RadioRandom -> 1
                R.id.RadioSecondary -> 3
                R.id.RadioPrimary -> 7
                else -> 0
            }

            // The following even value stands for the video option
            if (newSelection != 0 && type.checkedRadioButtonId == R.id.RadioVideo) {
                newSelection++
            }
        }
        selection = newSelection
    }

    fun updateViews() {
        val title: TextView? = view?.findViewById(R.id.timerTitle)
        val radioTime: RadioGroup? = view?.findViewById(R.id.RadioType)
        val radioTimeOn: TextView? = view?.findViewById(R.id.RadioAudio)
        val radioTimeOff: TextView? = view?.findViewById(R.id.RadioVideo)

        title?.visibility = View.VISIBLE
        radioTime?.visibility = View.VISIBLE

        // Values 1 to 4 label the type buttons with the to/fromshort strings, and 7 and 8 with
        // on/off. 0 or any other value hides the title and the type group.
        when (selection) {
            1, 2, 3, 4 -> {
                radioTimeOn?.text = BaseApplication.appContext?.getString(R.string.to) ?: ""
                radioTimeOff?.text = BaseApplication.appContext?.getString(R.string.fromshort) ?: ""
            }
            7, 8 -> {
                radioTimeOn?.text = BaseApplication.appContext?.getString(R.string.on) ?: ""
                radioTimeOff?.text = BaseApplication.appContext?.getString(R.string.off) ?: ""
            }
            else -> {
                title?.visibility = View.GONE
                radioTime?.visibility = View.GONE
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Returning null skips inflating the layout when ActivityUtils.canShowDialog rejects the
        // application context.
        if (!ActivityUtils.canShowDialog(BaseApplication.appContext)) {
            return null
        }

        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return inflater.inflate(R.layout.dialog_timer, container, false)
    }

    override fun onResume() {
        super.onResume()

        val params: WindowManager.LayoutParams? = dialog?.window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT

        context?.let { context ->
            if (params != null) {
                // Same sizing as SearchableListDialog: screen width minus twice dpToPx(context,
                // 16).
                params.width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 16)*2
            }
        }

        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog?.window?.attributes = params
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // updateViews runs first, from the stored selection, before any radio button is checked.
        updateViews()

        if (selection != 0) {
            val time: RadioGroup? = this.view?.findViewById(R.id.RadioTime)
            val type: RadioGroup? = this.view?.findViewById(R.id.RadioType)

            when (selection) {
                1, 2 -> time?.check(R.id.RadioRandom)
                3, 4 -> time?.check(R.id.RadioSecondary)
                7, 8 -> time?.check(R.id.RadioPrimary)
            }

            // Parity picks the type: 4 checks RadioSecondary and RadioVideo, and 7 checks
            // RadioPrimary and RadioAudio, mirroring readSelection.
            type?.check(if (selection % 2 == 0) R.id.RadioVideo else R.id.RadioAudio)
        }

        val root = this.view
        if (root != null) {
            // The listeners are attached after the checks above, so restoring the stored selection
            // does not reach RadioCheckListener.
            root.findViewById<RadioGroup>(R.id.RadioTime).setOnCheckedChangeListener(RadioCheckListener(this))
            root.findViewById<View>(R.id.RadioType).setOnClickListener(SelectionClickListener(this, 0))
            // The three SelectionClickListener instances share one class and differ only by the
            // code 0, 1 or 2.
            root.findViewById<View>(R.id.remove_btn).setOnClickListener(SelectionClickListener(this, 1))
            root.findViewById<View>(R.id.confirm_btn).setOnClickListener(SelectionClickListener(this, 2))
        }
    }
}
