/*
 * Gathers several callbacks for the main activity in one object. It configures tabs for
 * TabLayoutMediator, receives Palette results, applies window insets, reports ad-inspector errors
 * and handles a completed string Task. Each callback reads from or writes into the activity or
 * shared utility state. The palette callback sets the accent colour and re-enables dragging of the
 * bottom sheet.
 */
package app.core2

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.OnApplyWindowInsetsListener
import app.core3.ActivityUtils
import app.core3.ViewUtils
import com.at.MainActivity
import com.google.android.gms.ads.AdInspectorError
import com.google.android.gms.ads.OnAdInspectorClosedListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.ui.DialogUtils
import app.ui.ToastHelper
import app.tabs.TabsManager
import androidx.palette.graphics.Palette
import androidx.palette.graphics.Target

class MainActivityCallbacks(@JvmField val activity: MainActivity) : OnCompleteListener<String>,
    Palette.PaletteAsyncListener, TabLayoutMediator.TabConfigurationStrategy, OnAdInspectorClosedListener, OnApplyWindowInsetsListener {
    /**
     * Position i indexes both titleIds and iconIds. Both arrays must therefore be at least as long
     * as the number of tabs the mediator creates.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, i: Int) {
        val titleResourceId =
            if (TabsManager.adapter != null) TabsManager.adapter!!.titleIds[i] else -1
        val text = activity.getString(titleResourceId)
        tab.setText(text)
        val icon = if (TabsManager.adapter != null) TabsManager.adapter!!.iconIds[i] else -1
        tab.setIcon(icon)
    }

    /**
     * The vibrant swatch falls back to DARK_VIBRANT, and muted tries MUTED, then DARK_VIBRANT, then vibrant. The
     * accent changes only when both are found.
     */
    override fun onGenerated(palette: Palette?) {
        try {
            if (palette == null) {
                activity.sheetBehavior?.let { it.isDraggable = true }
            } else {
                var vibrant = palette.getSwatchForTarget(Target.VIBRANT)
                var f = palette.getSwatchForTarget(Target.MUTED)
                if (f == null) f = palette.getSwatchForTarget(Target.DARK_VIBRANT)
                if (vibrant == null) vibrant = palette.getSwatchForTarget(Target.DARK_VIBRANT)
                val muted = f ?: vibrant
                if (vibrant != null && muted != null) {
                    val topHsl = muted.hsl
                    topHsl[1] = topHsl[1] - (topHsl[1] * 0.15).toFloat()
                    topHsl[2] = topHsl[2] - (topHsl[2] * 0.15).toFloat()
                    Color.HSVToColor(topHsl)
                    val botHsl = muted.hsl
                    val lightness = botHsl[2].toDouble()
                    botHsl[1] = botHsl[1] - (0.3 * lightness).toFloat()
                    botHsl[2] = botHsl[2] + (lightness * 0.15).toFloat()
                    Color.HSVToColor(botHsl)
                    activity.accentColor = vibrant.rgb
                    activity.updateAccentColors()
                }
                // Dragging is re-enabled whether or not an accent colour was found. It is skipped
                // only if something above throws.
                activity.sheetBehavior?.let { it.isDraggable = true }
            }
        } catch (ex: Exception) {
            // Exceptions are logged and not propagated, so a failed palette pass leaves the
            // activity as it was at that point.
            ErrorReporter.logException(ex)
        }
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Status bars, navigation bars and caption bar
        val systemWindowInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Only views with margin layout params are adjusted. For any other view the insets are
        // still consumed without a change.
        val lp = view.layoutParams as? ViewGroup.MarginLayoutParams
        if (lp != null) {
            val bottom = systemWindowInsets.bottom
            // The first non-zero bottom inset is recorded, and updateBottomMargin runs only then.
            // While insets keep reporting 0, the value stays 0, so updateBottomMargin runs on
            // every pass until a non-zero inset such as 48 arrives. Later changes are not
            // recorded.
            if (ViewUtils.lastBottomInset == 0) {
                ViewUtils.lastBottomInset = bottom
                activity.updateBottomMargin()
            }
            lp.bottomMargin = bottom
            view.layoutParams = lp
        }
        // Returning CONSUMED stops these insets from being passed on to child views.
        return WindowInsetsCompat.CONSUMED
    }

    override fun onAdInspectorClosed(adInspectorError: AdInspectorError?) {
        // A null error means the inspector closed normally, so no message is shown.
        if (adInspectorError != null) {
            DialogUtils.showMessage(
                activity,
                "Ad inspector error code = ${adInspectorError.code} message = ${adInspectorError.message}"
            )
        }
    }

    override fun onComplete(task: Task<String>) {
        if (!task.isSuccessful) {
            // Task failed with an exception
            task.exception
        } else {
            // On success, the result is shown as a toast and then passed as both arguments to
            // handleResult.
            val result: String = task.result
            ToastHelper.showToastText(activity, 0, result)
            ActivityUtils.handleResult(activity, result, result)
        }
    }
}
