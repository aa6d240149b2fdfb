package app.data

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/** The queue position and the equalizer's defaults. */
object AppUtils {
    /** Moves the queue to [position]; with [updateState] the main screen follows (PlaylistHelpers.updatePlaylistPosition). */
    @JvmStatic
    fun selectPosition(position: Int, updateState: Boolean) = app.playlist.PlaylistHelpers.updatePlaylistPosition(position, updateState)

    /** The graphics layers' packing helpers (OutlineClip, RenderNodeLayer): the file's top-level functions. */
    @JvmStatic
    fun packInts(high: Int, low: Int): Long = app.data.packInts(high, low)

    @JvmStatic
    fun normalizeRange(range: Long): Long = app.data.normalizeRange(range)

    @JvmStatic
    fun toSize(size: Long): Long = app.data.normalizeRange(size)

    /** Flat levels for [bands] bands: "0,0,…". */
    @JvmStatic
    fun defaultBandLevels(bands: Int): String = app.playlist.PlaylistHelpers.buildZeroList(bands)

    /** [showDismissDialog] in the compiled form that ComposeContentLambda calls, with its Composer. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun showDismissDialog(onDismissRequest: () -> Unit, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = { app.data.showDismissDialog(onDismissRequest) }
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}
