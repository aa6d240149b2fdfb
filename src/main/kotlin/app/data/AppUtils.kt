package app.data

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.at.BaseApplication
import com.at.components.options.Options

/** The queue position and the equalizer's defaults. */
object AppUtils {
    /**
     * Moves the queue to [position] and shows it on the main screen ([smooth] scrolls there).
     */
    @JvmStatic
    fun selectPosition(position: Int, smooth: Boolean) {
        Options.playlistPosition = position
        BaseApplication.handler.post {
            BaseApplication.mainActivity?.playlistPager?.setCurrentItem(position, smooth)
        }
    }

    /** The graphics layers' packing helpers (OutlineClip, RenderNodeLayer): the file's top-level functions. */
    @JvmStatic
    fun packInts(high: Int, low: Int): Long = app.data.packInts(high, low)

    @JvmStatic
    fun normalizeRange(range: Long): Long = app.data.normalizeRange(range)

    @JvmStatic
    fun toSize(size: Long): Long = app.data.normalizeRange(size)

    /** Flat levels for [bands] bands: "0,0,…". */
    @JvmStatic
    fun defaultBandLevels(bands: Int): String = List(bands.coerceAtLeast(1)) { "0" }.joinToString(",")

    /** [showDismissDialog] in the compiled form that ComposeContentLambda calls, with its Composer. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun showDismissDialog(onDismissRequest: () -> Unit, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = { app.data.showDismissDialog(onDismissRequest) }
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}
