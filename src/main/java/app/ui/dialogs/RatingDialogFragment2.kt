package app.ui.dialogs

import app.core2.AppGlobals
import app.core3.ActivityUtils
import app.core3.TextFormatter
import app.core4.RatingPrefs
import app.ui.ToastHelper
import app.playlist.PlaylistHelpers
import com.at.BaseApplication
import com.at.R
import com.at.components.options.Options

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment

class RatingDialogFragment2 : DialogFragment() {

    var ratingShown = false
    var autoShow = false
    var stage = 0

    var ratingBar: android.widget.RatingBar? = null
    var successIcon: ImageView? = null
    var emptyIcon: ImageView? = null
    var thankYouIcon: ImageView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        ratingShown = false
        val rateDialogView = inflater.inflate(R.layout.dialog_rate, container, false)
        dialog?.apply {
            window?.requestFeature(Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        rateDialogView.findViewById<TextView>(R.id.txt_1).text = TextFormatter.formatText(getString(R.string.rate_dialog_text))
        rateDialogView.findViewById<TextView>(R.id.btn_dontRate).apply {
            setTextColor(Color.WHITE)
            setOnClickListener(ClickActionHandler(this@RatingDialogFragment2, 3))
        }

        ratingBar = rateDialogView.findViewById<android.widget.RatingBar>(R.id.ratingBarRate)
        ratingBar?.setOnRatingBarChangeListener(RatingChangeListener(this))
        successIcon = rateDialogView.findViewById<ImageView>(R.id.iv_successIcon)
        emptyIcon = rateDialogView.findViewById<ImageView>(R.id.iv_emptyIcon)
        thankYouIcon = rateDialogView.findViewById<ImageView>(R.id.iv_thankYouIcon)
        thankYouIcon?.visibility = View.INVISIBLE

        if(autoShow) {
            ratingBar?.post(RatingAnimationStep(this@RatingDialogFragment2, 0))
        }
        else {
            successIcon?.visibility = View.INVISIBLE
            ratingBar?.setIsIndicator(false)
            ratingBar?.rating = 0f
            ratingShown = true
        }

        return rateDialogView
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        PlaylistHelpers.showConfirmDialog(BaseApplication.mainActivity)
    }

    fun dismissForever() {
        Options.noRatePrompt = true
        AppGlobals.appContext?.let { RatingPrefs.notifyRated(it) }
        ToastHelper.showToast(context, R.string.rate_dialog_thanks, Toast.LENGTH_LONG)
        ActivityUtils.openStoreListing(context, context?.packageName)
        dismiss()
    }
}
