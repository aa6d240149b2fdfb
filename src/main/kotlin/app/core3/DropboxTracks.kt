package app.core3

import app.browser.BrowserItem
import app.browser.BrowserType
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
