package app.ui.dialogs

import app.core2.SettingsItemsProvider
import app.core3.ScreenUtils
import app.ui.BaseActivity as ComponentContext
import com.at.R

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment

class ChoiceDialogFragment(
    val host: ComponentContext,
    val title: String,
    val message: String,
    val buttonText: String,
    val iconBinder: SortingFunction,
    val onNegative: SettingsItemsProvider,
    val onPositive: SettingsItemsProvider
) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.apply {
            window?.requestFeature(Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        val view = inflater.inflate(R.layout.app_dialog_fragment_choice, container, false)

        val tvTitle = view?.findViewById<TextView>(R.id.tv_title)
        val ivMessageIcon = view?.findViewById<ImageView>(R.id.iv_messageIcon)
        val tvMessage = view?.findViewById<TextView>(R.id.tv_message)
        val btnButton = view?.findViewById<TextView>(R.id.btn_button)
        val btnButton2 = view?.findViewById<View>(R.id.btn_button2)

        // no title
        if (title.isEmpty()) {

            ScreenUtils.hideViews(arrayOf<View?>(tvTitle, ivMessageIcon))

            // move message down
            (tvMessage?.layoutParams as RelativeLayout.LayoutParams).apply {
                val paddingTop = dialog?.context?.let { ScreenUtils.dpToPx(it, 50) } ?: 50

                this.setMargins(leftMargin, paddingTop, rightMargin, bottomMargin)
                tvMessage?.layoutParams = this
            }
        } else {
            tvTitle?.text = title
        }

        ivMessageIcon?.let {
            iconBinder(host, it)
        }
        tvMessage?.text = message

        // set button text
        if (buttonText.isNotEmpty()) btnButton?.text = buttonText

        // set button listeners
        btnButton?.setOnClickListener(ConfirmDialogClickListener(this,  0))
        btnButton2?.setOnClickListener(ConfirmDialogClickListener(this,  1))

        return view!!
    }

    override fun onStart() {
        super.onStart()

        // 85% of the screen width
        val width = (resources.displayMetrics.widthPixels * 0.85).toInt()
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
