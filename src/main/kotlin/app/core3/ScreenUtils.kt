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
}
