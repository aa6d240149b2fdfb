package app.core2

import com.at.MainActivity
import com.at.components.options.Options
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** MainActionDispatcher 1: the main screen goes back to the tab that was selected last. */
suspend fun restoreSelectedPage(activity: MainActivity) {
    val position = Options.selectedTab
    withContext(Dispatchers.Main) {
        app.tabs.TabsManager.tabLayout?.getTabAt(position)?.select()
    }
}

/** MainActionDispatcher 4: the saved queue is shown in the player, ready to play. */
suspend fun preparePlayback(activity: MainActivity) {
    withContext(Dispatchers.Main) {
        activity.setPlaylistAdapter(app.playlist2.Playlist.current)
        activity.syncPlaybackState()
    }
}
