package player

import com.at.BaseApplication

/** Shows the saved queue position and track position on the main screen again. */
class RestoreStateTask(
    private val playlistPosition: Int,
    private val positionMs: Long,
    private val shuffle: Boolean,
    private val playing: Boolean,
    private val position: Long,
) : Runnable {
    override fun run() {
        val activity = BaseApplication.mainActivity ?: return
        activity.playlistPager?.setCurrentItem(playlistPosition, false)
        activity.seekBar?.progress = (if (playing) position else positionMs).toInt()
    }
}
