package app.core3

import app.browser.BrowserItem
import app.browser.BrowserType
import app.core2.ErrorReporter
import com.dropbox.core.DbxException
import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.v2.DbxClientV2
import com.dropbox.core.v2.files.DbxUserFilesRequests
import track.resolve.Track

/** The remote source that marks a track as stored in Dropbox (see `Track.isDropboxFolder`). */
const val DROPBOX_SOURCE = "dropbox"

/**
 * The tracks of a Dropbox listing, one per row, so that a row's position is its track's index:
 * a file plays from its Dropbox path, a folder becomes a list tile (Track type 2).
 */
fun DropboxFiles.Companion.toTracks(items: List<BrowserItem>): List<Track> = items.map { item ->
    Track(
        id = item.path,
        title = item.displayName,
        type = if (item.type == BrowserType.FOLDER) 2 else 0,
    ).apply { remoteSource = DROPBOX_SOURCE }
}

/** Runs [call] on the signed-in account's Dropbox files (off the main thread); whether it ran, false when signed out or refused. */
private fun dropboxCall(call: (DbxUserFilesRequests) -> Unit): Boolean = try {
    DropboxFiles.loadClient()?.let { DbxClientV2(DbxRequestConfig(dropboxUserId), it).files() }?.let(call) != null
} catch (e: DbxException) {
    ErrorReporter.report(e)
    false
}

/** Deletes the Dropbox file at [path] (off the main thread); whether it is gone. */
fun DropboxFiles.Companion.delete(path: String): Boolean = dropboxCall { it.deleteV2(path) }

/** Moves the Dropbox file at [from] to [to] (off the main thread); whether it moved. */
fun DropboxFiles.Companion.move(from: String, to: String): Boolean = dropboxCall { it.moveV2(from, to) }
