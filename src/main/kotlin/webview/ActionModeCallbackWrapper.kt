package webview

import android.graphics.Rect
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import app.core2.NowPlaying
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import app.ui.showLyrics
import com.at.BaseApplication
import com.at.lyrics.WebViewWithContextClickListener
import kotlinx.coroutines.launch
import org.json.JSONTokener

/**
 * The text-selection callback of [view], forwarded unchanged; an action on the selected text
 * (copy, share, web search ...) also makes it the playing track's lyrics, then the view's
 * contextItemClickCallback runs. Select-all only widens the selection and runs nothing.
 */
class ActionModeCallbackWrapper(
    private val view: WebViewWithContextClickListener,
    private val callback: ActionMode.Callback,
) : ActionMode.Callback2() {
    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean = callback.onCreateActionMode(mode, menu)

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = callback.onPrepareActionMode(mode, menu)

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        if (item.itemId == android.R.id.selectAll) return callback.onActionItemClicked(mode, item)
        importSelection()
        val handled = callback.onActionItemClicked(mode, item)
        view.contextItemClickCallback()
        return handled
    }

    /** The selected text becomes the lyrics of the track the lyrics screen was opened for (its import), which the player shows while it plays. */
    private fun importSelection() {
        val track = (view.context as? com.at.lyrics.LyricsActivity)?.songInfo?.takeIf { !it.isEmpty() } ?: NowPlaying.currentTrack()
        view.evaluateJavascript("window.getSelection().toString()") { value ->
            val text = JSONTokener(value ?: "").takeIf { it.more() }?.nextValue() as? String
            if (!text.isNullOrBlank() && !track.isEmpty()) {
                track.lyrics = text
                // The queue's other copies take them too, so that the queue, stored again, keeps them.
                for (t in app.playlist2.Playlist.current.tracks) if (t == track) t.lyrics = text
                app.playlist.PlaylistDao.insertTrack(app.playlist.PlaylistDao.open(view.context), track)
                // The lyrics screen covers the main screen, which shows them once it is back, while that song plays.
                val main = BaseApplication.mainActivity ?: return@evaluateJavascript
                main.lifecycleScope.launch { main.withStarted { if (track == NowPlaying.currentTrack()) showLyrics(main, track, false) } }
            }
        }
    }

    override fun onDestroyActionMode(mode: ActionMode) = callback.onDestroyActionMode(mode)

    override fun onGetContentRect(mode: ActionMode, view: View, outRect: Rect) {
        if (callback is ActionMode.Callback2) callback.onGetContentRect(mode, view, outRect)
        else super.onGetContentRect(mode, view, outRect)
    }
}
