package app.util

import androidx.lifecycle.lifecycleScope
import app.core2.MainActionDispatcher
import app.pelririx.generateMusic
import app.playlist.PlaylistHelpers
import billing.BillingManager
import com.at.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Playlist generation, from the drawer: MainActionDispatcher 27 is its gate, the paywall for a
 * user who is not premium; behind it the generator screen takes the genre and the prompt.
 */
fun MainActivity.openPlaylistGenerator() {
    dismissDialogs()
    if (BillingManager.isPremium()) setupComposeView() else MainActionDispatcher(this, 27)()
}

/**
 * Runs what the generator screen asked for with its genre and prompt: a playlist, which is stored
 * and opens, or a song, whose progress the screen then shows.
 */
fun MainActivity.generateFromScreen(screen: MusgenViewModel, playlist: Boolean) {
    // A song takes minutes, and goes on when the main screen is made again (a theme, the font size or language changed).
    (if (playlist) lifecycleScope else kotlinx.coroutines.MainScope()).launch {
        if (playlist) loadPlaylistIfNotEmpty(PlaylistHelpers.generatePlaylist(this@generateFromScreen, screen.genre, screen.prompt))
        // A song's progress screen starts with no title or art of an earlier song. Its model and audio calls run off
        // the main thread; a run that stops early frees the screen for another.
        else {
            screen.details = null
            screen.coverArt = ""
            try {
                withContext(Dispatchers.IO) { generateMusic(this@generateFromScreen, screen.genre, screen.prompt, false, false) }
            } finally {
                musgenOpened = false
                // The progress goes back to none, so the screen is drawn again, with its fields.
                screen.progress = 0f
            }
        }
    }
}
