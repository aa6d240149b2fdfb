package player

import com.at.BaseApplication
import com.at.components.options.Options

/** Shows the queue position, the playing track's art, lyrics and its row in the queue panel on the main screen; [smooth] scrolls there. */
class UiTask(private val smooth: Boolean, private val kind: Int) : Runnable {
    override fun run() {
        val activity = BaseApplication.mainActivity ?: return
        val track = app.core2.NowPlaying.currentTrack()
        activity.playlistPager?.setCurrentItem(Options.playlistPosition, smooth)
        app.core2.ActivityAction(activity, track, 1).run()
        // The lyrics panel shows the playing track's lyrics, shown or hidden as Options.lyrics says, new ones from their start.
        activity.findViewById<android.widget.TextView>(com.at.R.id.lyricsText)?.takeIf { it.text.toString() != track.lyrics }?.let {
            it.text = track.lyrics
            activity.findViewById<android.view.View>(com.at.R.id.lyricsLayout)?.scrollTo(0, 0)
        }
        activity.refreshLyrics()
        // The queue panel's bold row follows the playing track.
        activity.reactionFragmentRef?.get()?.adapter?.let { it.currentItem = track; it.notifyDataSetChanged() }
    }
}
