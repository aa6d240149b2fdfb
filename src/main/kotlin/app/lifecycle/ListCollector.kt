package app.lifecycle

import app.browser.BrowserItem
import app.browser.BrowserType
import app.core2.ErrorReporter
import app.core3.DbxFailureResult
import app.core3.EntriesChunk
import app.core3.MediaExtensions
import com.dropbox.core.v2.files.FileMetadata
import com.dropbox.core.v2.files.FolderMetadata
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects a folder listing into [items]. Kind 4 is the Dropbox listing: each [EntriesChunk] holds
 * every entry listed so far, so it replaces the items; folders and the files that the player plays
 * become rows, as on the device, other entries (deleted ones) are left out. A [DbxFailureResult] is reported and keeps what was listed.
 */
class ListCollector(
    private val items: MutableList<BrowserItem>,
    private val kind: Int,
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        when (value) {
            is EntriesChunk -> {
                items.clear()
                value.entries.mapNotNullTo(items) { toItem(it) }
            }
            is DbxFailureResult -> ErrorReporter.report(value.exception)
        }
    }

    private fun toItem(entry: Any?): BrowserItem? = when (entry) {
        is FolderMetadata -> item(entry.name, entry.pathDisplay ?: entry.pathLower, BrowserType.FOLDER)
        is FileMetadata -> item(entry.name, entry.pathDisplay ?: entry.pathLower, BrowserType.FILE).takeIf { MediaExtensions.isMediaFile(entry.name) }
        else -> null
    }

    /** Dropbox gives no artwork, tags or duration: those stay empty. */
    private fun item(name: String, path: String?, type: BrowserType) =
        BrowserItem(name, path ?: "/$name", "", null, type, "", "", "", 0L, "")
}
