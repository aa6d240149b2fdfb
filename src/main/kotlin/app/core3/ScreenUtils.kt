package app.core3

import android.content.Context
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
}
