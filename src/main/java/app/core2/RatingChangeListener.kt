package app.core2

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import app.view.walk.s0_2
import app.view.walk.w_2
import app.core3.ActivityUtils
import app.core3.ViewUtils
import com.at.MainActivity
import com.google.android.gms.ads.AdInspectorError
import com.google.android.gms.ads.OnAdInspectorClosedListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.helpers.DialogUtils
import app.helpers.ToastHelper
import app.snackbar.Snackbars
import s3.e_2
import s3.g_2
import s3.h_2

/**
 * One object serving several callbacks for the activity: tab setup, palette, insets, ad inspector
 * and task completion.
 */
class RatingChangeListener(@JvmField val activity: MainActivity) : OnCompleteListener<String>,
    e_2, TabLayoutMediator.TabConfigurationStrategy, OnAdInspectorClosedListener, w_2 {
    /**
     * titleIds and iconIds are indexed by tab position, so each needs at least as many entries as
     * there are tabs.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, i: Int) {
        val titleResourceId =
            if (Snackbars.sSnackBarHelper != null) Snackbars.sSnackBarHelper!!.titleIds[i] else -1
        val text = activity.getString(titleResourceId)
        tab.setText(text)
        val icon = if (Snackbars.sSnackBarHelper != null) Snackbars.sSnackBarHelper!!.iconIds[i] else -1
        tab.setIcon(icon)
    }

    /**
     * The vibrant swatch falls back to h_2.h, and muted tries h_2.f, then h_2.h, then vibrant. The
     * accent changes only when both are found.
     */
    override fun b(palette: g_2?) {
        try {
            if (palette == null) {
                activity.sheetBehavior?.let { it.K = true }
            } else {
                var vibrant = palette.a(h_2.e)
                var f = palette.a(h_2.f)
                if (f == null) f = palette.a(h_2.h)
                if (vibrant == null) vibrant = palette.a(h_2.h)
                val muted = f ?: vibrant
                if (vibrant != null && muted != null) {
                    val topHsl = muted.b()
                    topHsl[1] = topHsl[1] - (topHsl[1] * 0.15).toFloat()
                    topHsl[2] = topHsl[2] - (topHsl[2] * 0.15).toFloat()
                    Color.HSVToColor(topHsl)
                    val botHsl = muted.b()
                    val lightness = botHsl[2].toDouble()
                    botHsl[1] = botHsl[1] - (0.3 * lightness).toFloat()
                    botHsl[2] = botHsl[2] + (lightness * 0.15).toFloat()
                    Color.HSVToColor(botHsl)
                    activity.accentColor = vibrant.d
                    activity.updateAccentColors()
                }
                activity.sheetBehavior?.let { it.K = true }
            }
        } catch (ex: Exception) {
            MainActions.logException(ex)
        }
    }

    override fun c(view: View, insets: s0_2): s0_2 {
        // 7 = status bars, navigation bars and caption bar
        val systemWindowInsets = insets.a.f(7)
        val lp = view.layoutParams as? ViewGroup.MarginLayoutParams
        if (lp != null) {
            val bottom = systemWindowInsets.d
            // updateBottomMargin runs only while the stored inset is zero, so the first nonzero
            // bottom inset sticks. The margin itself is updated on every call.
            if (ViewUtils.lastBottomInset == 0) {
                ViewUtils.lastBottomInset = bottom
                activity.updateBottomMargin()
            }
            lp.bottomMargin = bottom
            view.layoutParams = lp
        }
        return s0_2.b
    }

    override fun onAdInspectorClosed(adInspectorError: AdInspectorError?) {
        if (adInspectorError != null) {
            // A dialog appears only when the inspector closes with an error.
            DialogUtils.showMessage(
                activity,
                "Ad inspector error code = ${adInspectorError.code} message = ${adInspectorError.message}"
            )
        }
    }

    override fun onComplete(task: Task<String>) {
        // A failed task is ignored. On success the result is shown as a toast and passed as both
        // arguments to handleResult.
        if (!task.isSuccessful) {
            // Task failed with an exception
            task.exception
        } else {
            val result: String = task.result
            ToastHelper.showToastText(activity, 0, result)
            ActivityUtils.handleResult(activity, result, result)
        }
    }
}
