/*
 * Reacts to any radio-group change by checking dialogRadioItem00, then asks the fragment to read
 * its selection and refresh its views.
 */
package app.ui.dialogs

import android.widget.RadioGroup
import com.at.R

class RadioCheckListener(
    val fragment: SingleChoiceDialog
) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup?, checkId: Int) {
        // If the fragment has no view or the group is missing, the check is skipped, but
        // readSelection and updateViews still run.
        fragment.view?.findViewById<RadioGroup>(R.id.dialogRadioGroup)
            ?.check(R.id.dialogRadioItem00)
        fragment.readSelection()
        fragment.updateViews()
    }

}
