/*
 * Downloads one browser item as a track. Once a non-empty label comes back, the track gets that
 * label and is added to the media index. An empty label shows a message and stops.
 */
package app.browser

import app.core3.DropboxFiles
import app.core3.HttpClients
import app.core3.ViewUtils
import app.util.AppUtils
import app.util.MediaIndexer
import app.ui.ToastHelper
import kotlinx.coroutines.CoroutineScope

class DropboxDownloadLambda(
    val adapter: TrackAdapter,
    val item: BrowserItem
) {
    suspend fun invoke(scope: CoroutineScope) {
        // Only an adapter in mode 1 downloads, and every other mode returns at once.
        if (adapter.mode != 1) return
        val ctx = adapter.context ?: return
        val path = item.path
        val name = DropboxFiles.queryValue(path)
        val track = ViewUtils.toTrack(item)
        val label = HttpClients.instance().download(ctx, name, track)
        if (label.isEmpty()) {
            ToastHelper.showMessage()
            return
        }
        AppUtils.logAnalyticsEvent("DropboxTrackDownloaded")
        track.label = label
        MediaIndexer.add(ctx, track)
    }
}
