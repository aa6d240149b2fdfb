package app.util

import app.browser.BrowserItem
import app.core3.ViewUtils
import track.resolve.Track

/** Turns file-browser rows into the track that the download, ringtone, editor and share actions take. */
object CommonUtils {
    @JvmStatic
    fun toDownloadItem(item: BrowserItem): Track = ViewUtils.toTrack(item)

    /** The top-level [app.util.packFloatPair] (OutlineClip's corner radii). */
    @JvmStatic
    fun packFloatPair(first: Float, second: Float): Long = app.util.packFloatPair(first, second)

    /** A future that completes with [deferred]'s result (the measurement client's calls). */
    @JvmStatic
    @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    fun <T> asListenableFuture(deferred: kotlinx.coroutines.Deferred<T>): com.google.common.util.concurrent.ListenableFuture<T> {
        val future = com.google.common.util.concurrent.SettableFuture.create<T>()
        deferred.invokeOnCompletion { e -> if (e != null) future.setException(e) else future.set(deferred.getCompleted()) }
        return future
    }
}
