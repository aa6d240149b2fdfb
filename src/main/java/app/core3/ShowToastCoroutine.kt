package app.core3

import android.content.Context
import app.ui.ToastHelper
import com.at.R

fun showToastCoroutine(context: Context, isPositive: Boolean) {
    val message = if (isPositive) {
        context.getString(R.string.google_play_services_recommended)
    } else {
        context.getString(R.string.google_play_install_dialog_content)
    }
    ToastHelper.show(context, 0, message)
}
