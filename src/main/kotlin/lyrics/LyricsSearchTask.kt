package lyrics

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.lifecycle.withStarted
import app.core3.ActivityUtils
import app.core3.ViewUtils
import com.at.lyrics.LyricsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Looks up the lyrics of [query] (a song's "title - artist", cleaned and URL-encoded) and opens
 * the lyrics screen with what it found: the Google search for the song's lyrics, whether Google
 * answered it, and the first AZLyrics page that the search links to ("" when none). Runs on IO;
 * the screen opens on the main thread if [activity] is still there, once it is started.
 */
class LyricsSearchTask(private val activity: ComponentActivity, private val query: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val googleQuery = googleQueryUrl(query)
        val page = ViewUtils.httpClient().fetchString(googleQuery)
        val azUrl = findAzLyricsUrl(page)
        withContext(Dispatchers.Main) {
            // An answer that comes after the user left the app opens the screen when they are back.
            if (ActivityUtils.isAlive(activity)) activity.withStarted {
                activity.startActivity(
                    Intent(activity, LyricsActivity::class.java)
                        .putExtra("azLyricsUrl", azUrl)
                        .putExtra("googleLyricsQuery", googleQuery)
                        .putExtra("googleLyricsAvailable", page.isNotEmpty())
                )
            }
        }
    }

    companion object {
        /** The search address; the encoded query follows it. */
        @JvmField
        var searchUrl = "https://www.google.com/search?q="

        private val azLyricsLink = Regex("https?://(?:www\\.)?azlyrics\\.com/lyrics/[a-z0-9]+/[a-z0-9]+\\.html")

        /** The search for the lyrics of [query], a URL-encoded query value. */
        @JvmStatic
        fun googleQueryUrl(query: String): String = searchUrl + query + "+lyrics"

        /** The first AZLyrics lyrics page that [page] links to, "" when none. */
        @JvmStatic
        fun findAzLyricsUrl(page: String): String = azLyricsLink.find(page)?.value ?: ""
    }
}
