/*
 * Groups many small callbacks behind one function type, and the kind value passed at construction
 * fixes which branch every call takes. Each branch casts its argument to the type it expects, so
 * an argument of the wrong type throws ClassCastException.
 */
package app.playlist.ui

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import app.link.IntentHandler
import app.util.AppUtils
import com.at.tracklist.MessageSender
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.text.MatchResult

/**
 * Small callbacks, the one used is selected by [kind].
 */
class PlaylistCallbacks(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        val strategy = DiskCacheStrategy.DATA
        when (kind) {
            // Logs the import start, pulls a URL out of the text, and starts playback only when
            // extraction returns a non-empty string.
            0 -> {
                AppUtils.logAnalyticsEvent("import_youtube_playlist_by_url_started")
                if (p is String) {
                    val extracted = IntentHandler.extractUrl(p, true)
                    if (extracted.length > 0) {
                        MessageSender.playStream(-1L, 64, false, extracted, "")
                    }
                }
                return Unit
            }
            1 -> return Unit
            // Kinds 2 and 3 behave identically: the image request is scaled with fitCenter and
            // caches the fetched source data on disk.
            2 -> {
                val req = p as RequestBuilder<*>
                val optReq = req.fitCenter().diskCacheStrategy(strategy)
                return optReq
            }
            3 -> {
                val req = p as RequestBuilder<*>
                val optReq = req.fitCenter().diskCacheStrategy(strategy)
                return optReq
            }
            4 -> {
                // Reports completion once progress reaches 1.0; for example, 0.99 gives false and
                // 1.0 gives true.
                val progress = p as Float
                return progress >= 1.0f
            }
            5 -> return Unit
            6 -> return Unit
            7 -> {
                // Group 1 is read as a decimal code point and turned into its character, so "65"
                // gives "A".
                val mr = p as MatchResult
                val num = Integer.parseInt(mr.groupValues[1])
                val chars = Character.toChars(num)
                return String(chars)
            }
            8 -> return p == null
            9 -> {
                return if (p is CoroutineDispatcher) p else null
            }
            10 -> {
                return if (p is ExecutorCoroutineDispatcher) p else null
            }
            11 -> {
                // Integer division, so 7 gives 3.
                val count = p as Int
                return count / 2
            }
            12 -> {
                // The exit slide uses kind 11 as its offset function, so content leaves by half of
                // its full height while fading.
                return (fadeIn() + slideInVertically()) togetherWith
                        (fadeOut() + slideOutVertically(targetOffsetY = PlaylistCallbacks(11) as (Int) -> Int))
            }
            13 -> return 1000L
            else -> {
                // Any kind not listed above returns the text of capture group 1.
                val mr = p as MatchResult
                return mr.groupValues[1]
            }
        }
    }
}
