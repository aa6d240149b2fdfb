package app.core3

import android.app.Activity
import android.util.TypedValue
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat

/** Window and view set-up shared by the app's secondary screens. */
object ScreenUtils {
    /** Before the content is set: the window draws edge to edge (ViewUtils.applyInsets pads the content). */
    @JvmStatic
    fun prepare(activity: Activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
    }

    /** After the content is set: the action bar shows the up arrow, which leads back to the main screen. */
    @JvmStatic
    fun setup(activity: Activity) {
        (activity as? AppCompatActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /** Rows that react to touch with the theme's selectable background. */
    @JvmStatic
    fun styleViews(views: Array<View>) {
        for (view in views) {
            val value = TypedValue()
            if (view.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)) {
                view.setBackgroundResource(value.resourceId)
            }
            view.isClickable = true
        }
    }
}
