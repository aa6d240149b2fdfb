/*
 * Downloads a feed's URL and hands the body stream to FeedStore for storage. It logs analytics on
 * start and on out-of-memory, and reports every caught error instead of throwing it.
 */
package app.catalog

import app.core2.ErrorReporter
import app.core3.ViewUtils
import app.playlist2.Playlist
import app.util.AppUtils
import com.at.BaseApplication
import java.net.HttpURLConnection

suspend fun loadPodcastFeed(feed: Playlist) {
    // An empty URL skips everything, including the analytics event.
    if (feed.url.isNotEmpty()) {
        AppUtils.logAnalyticsEvent("podcast_feed_loading", arrayOf(arrayOf("feed", feed.url)))
        try {
            val httpResult = ViewUtils.httpClient().get(BaseApplication.mainActivity, feed.url, true, null)
            // A null result or any status other than 200 writes nothing. The nested use blocks
            // close the stream and the body even if writeFeed throws.
            if (httpResult != null && httpResult.statusCode == HttpURLConnection.HTTP_OK) {
                httpResult.body.use { body ->
                    body.byteStream().use { stream ->
                        FeedStore.writeFeed(feed, stream)
                    }
                }
            }
        } catch (e: OutOfMemoryError) {
            AppUtils.logAnalyticsEvent("oom_load_podcast_feed")
            ErrorReporter.report(e)
            // After an out-of-memory error it requests a collection so that later work has a
            // chance to proceed.
            System.gc()
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }
}
