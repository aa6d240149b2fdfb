package app.ui.dialogs

import app.core2.ActivityTask
import app.core3.ActivityUtils
import app.core3.ScreenUtils
import app.core3.ViewUtils
import app.core3.DialogHelper
import app.core12.HandlerHolder
import com.at.BaseApplication
import com.at.R
import com.at.player.PlayerService
import com.at.player.checkPackage

import android.content.DialogInterface
import android.view.View

class DialogActionListener(val action: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, id: Int) {
        when (action) {
            0 -> {
                val activity = BaseApplication.mainActivity ?: return
                if (ActivityUtils.checkPaywall(activity)) {
                    DialogHelper.showDialog(RatingDialogFragment2(), activity, "")
                }
            }

            1 -> {
                dialog?.dismiss()
            }

            2 -> {
                dialog?.cancel()
            }

            3 -> {
            }

            4 -> {
                dialog?.dismiss()
            }

            5 -> {
                dialog?.dismiss()
            }

            6 -> {
                dialog?.dismiss()
                val service = PlayerService.instance
                service?.checkPackage("")

                val activity = BaseApplication.mainActivity
                activity?.apply {
                    HandlerHolder.handler?.let { ViewUtils.cancelHandler(it) }
                    HandlerHolder.handler = null
                    ScreenUtils.resetState(this)
                    findViewById<View>(R.id.playerContainer).visibility = View.GONE
                    exitPipIfNeeded()
                    if(this.isSheetExpanded()) {
                        this.mainHandler.postDelayed(ActivityTask(this, 18), 500)
                    }
                }
            }

            else -> {
                dialog?.dismiss()
            }
        }
    }
}
