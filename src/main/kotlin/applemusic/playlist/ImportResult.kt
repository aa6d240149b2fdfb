package applemusic.playlist

import app.playlist2.Playlist

/**
 * Where an Apple Music import stands, as [ImportViewModel.state] holds it: the library is being
 * read ([InitialState]), its playlists are listed ([LibraryLoaded]), one is being read
 * ([Importing]) or has been read ([ImportSucceeded]), or a step failed ([ImportFailed]).
 */
sealed class ImportResult

/** The import has just opened: the library's playlists are being read. */
object InitialState : ImportResult()

/** The user's library playlists, for the user to pick one. */
class LibraryLoaded(val playlists: List<Playlist>) : ImportResult()

/** [playlist]'s tracks are being read. */
class Importing(val playlist: Playlist) : ImportResult()

/** [playlist] has been read, with its tracks. */
class ImportSucceeded(val playlist: Playlist) : ImportResult()
