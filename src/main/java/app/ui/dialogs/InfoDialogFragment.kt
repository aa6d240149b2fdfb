package app.ui.dialogs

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

class InfoDialogFragment(
    val host: ComponentContext,
    val title: String,
    val message: String,
    val buttonText: String,
    val onShow: (ComponentContext, ImageView) -> Any?,
    val onDismiss: () -> Unit
) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.apply {
            window?.requestFeature(Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        val view = inflater.inflate(R.layout.app_dialog_fragment_info, container, false)

        val tvTitle = view?.findViewById<TextView>(R.id.tv_title)
        val ivMessageIcon = view?.findViewById<ImageView>(R.id.iv_messageIcon)
        val tvMessage = view?.findViewById<TextView>(R.id.tv_message)
        val btnButton = view?.findViewById<TextView>(R.id.btn_button)

        // no title
        if(title.isEmpty()) {

            ScreenUtils.hideViews(arrayOf<View?>(tvTitle, ivMessageIcon))

            // move message down
            (tvMessage?.layoutParams as RelativeLayout.LayoutParams).apply {
                val paddingTop = dialog?.context?.let { ScreenUtils.dpToPx(it, 50) } ?: 50

                this.setMargins(leftMargin, paddingTop, rightMargin, bottomMargin)
                tvMessage?.layoutParams = this
            }
        }
        else {
            tvTitle?.text = title
        }

        ivMessageIcon?.let {
            onShow(host, it)
        }

        tvMessage?.text = message

        // set button text
        if (buttonText.isNotEmpty()) btnButton?.text = buttonText
        btnButton?.setOnClickListener(ClickActionHandler(this, 4))

        return view!!
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // perform callback
        onDismiss()
    }
}
