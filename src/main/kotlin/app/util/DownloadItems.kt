package app.util

import app.browser.BrowserItem
import app.core3.ViewUtils
import track.resolve.Track

/** Turns file-browser rows into the track that the download, ringtone, editor and share actions take. */
object CommonUtils {
    @JvmStatic
    fun toDownloadItem(item: BrowserItem): Track = ViewUtils.toTrack(item)
}
