package app.core3

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import com.at.R

/** Screen measures and the display forms of names. */
object ScreenUtils {
    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    /** A playlist's name as shown: a blank name shows as the empty-name text. */
    @JvmStatic
    fun playlistDisplayName(context: Context, name: String): String =

        if (name.isBlank()) context.getString(R.string.empty_playlist_name) else name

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

    /** Shows the views with [ids] in [activity], or hides them (gone); missing ids are skipped. */
    @JvmStatic
    fun setViewsVisible(activity: Activity, visible: Boolean, vararg ids: Int) {
        for (id in ids) activity.findViewById<View>(id)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Shows [views], or hides them (gone). */
    @JvmStatic
    fun setVisible(visible: Boolean, vararg views: View?) {
        for (view in views) view?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Hides the views with [ids] in [activity]: invisible (keeping their space) or gone. */
    @JvmStatic
    fun hideViews(activity: Activity, invisible: Boolean, vararg ids: Int) {
        for (id in ids) activity.findViewById<View>(id)?.visibility = if (invisible) View.INVISIBLE else View.GONE
    }

    /** Hides [views] (gone). */
    @JvmStatic
    fun hideViews(views: Array<View?>) {
        for (view in views) view?.visibility = View.GONE
    }

    /** Gives every one of [views] the [visibility] (View.VISIBLE, INVISIBLE or GONE). */
    @JvmStatic
    fun setVisibility(views: Array<View>, visibility: Int) {
        for (view in views) view.visibility = visibility
    }

    /** The screen's width and height in pixels; [real] includes the system bars. */
    @JvmStatic
    fun getScreenSize(context: Context, real: Boolean): android.graphics.Point {
        val manager = context.getSystemService(Context.WINDOW_SERVICE) as android.view.WindowManager
        val metrics = android.util.DisplayMetrics()
        @Suppress("DEPRECATION")
        if (real) manager.defaultDisplay.getRealMetrics(metrics) else manager.defaultDisplay.getMetrics(metrics)
        return android.graphics.Point(metrics.widthPixels, metrics.heightPixels)
    }

    @JvmStatic
    fun screenSize(context: Context, real: Boolean): android.graphics.Point = getScreenSize(context, real)

    /** The pictures of playlist tiles: rounded corners. */
    @JvmField
    val playlistTransformation: Lazy<com.bumptech.glide.load.Transformation<android.graphics.Bitmap>> =
        lazy { com.bumptech.glide.load.resource.bitmap.RoundedCorners(16) }

    /** The pictures of channel tiles: round. */
    @JvmField
    val channelTransformation: Lazy<com.bumptech.glide.load.Transformation<android.graphics.Bitmap>> =
        lazy { com.bumptech.glide.load.resource.bitmap.CircleCrop() }

    /** The dark backdrop behind a live stream's enlarged artwork. */
    @JvmField
    val selectedBackground: Lazy<android.graphics.drawable.Drawable> =
        lazy { android.graphics.drawable.ColorDrawable(android.graphics.Color.BLACK) }

    /** Closes [dialog] if it is showing; a window that is already gone is ignored. */
    @JvmStatic
    fun dismissDialog(dialog: android.app.Dialog?) {
        if (dialog == null || !dialog.isShowing) return
        try {
            dialog.dismiss()
        } catch (e: IllegalArgumentException) {
            // The activity's window went away first.
        }
    }

    /** [dismissDialog] under the name PlaylistImporter calls. */
    @JvmStatic
    fun dismissSafely(dialog: android.app.Dialog?) = dismissDialog(dialog)

    /** The name shown for the playlist [path] that a file is added to (TrackAdapter.showPathMessage). */
    @JvmStatic
    fun displayName(context: Context, path: String): String = playlistDisplayName(context, path)

    /**
     * The player was closed: the next play shows and sets up the player sheet again
     * (BaseApplication.playerShown), the screen is no longer kept on for it, and full screen ends.
     */
    @JvmStatic
    fun resetState(activity: Activity) {
        com.at.BaseApplication.playerShown = false
        (activity as? com.at.MainActivity)?.requestPortrait(false)
        activity.window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /** Playlist [name] as a menu shows it, in quotes. */
    @JvmStatic
    fun formatName(context: android.content.Context, name: String): String = "\u201C" + name.trim() + "\u201D"

    /** Shows [view] when [shown], else hides it (GONE). */
    @JvmStatic
    fun setShown(view: View?, shown: Boolean) {
        view?.visibility = if (shown) View.VISIBLE else View.GONE
    }
}
