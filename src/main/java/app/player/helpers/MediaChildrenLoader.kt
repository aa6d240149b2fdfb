/*
 * Answers a media-browser request for the children of one id by sending a single list of media
 * items through the callback. The root id gets a fixed menu: three lazily created items, plus a
 * fourth when the permission check returns true, and then returns early. Every other id fills one
 * fresh Playlist on a background dispatcher, using a loader picked by the id. The playlist's
 * tracks are then converted and sent.
 */
package app.player.helpers

import app.database.IoContext
import app.database.useDatabase
import app.catalog.FetchTask
import app.core3.GenreCatalog2
import app.core3.PermissionHelper
import app.loader.PlaylistLoadTask
import app.playlist2.Playlist
import app.playlist2.PlaylistHelper
import com.at.components.options.Options
import com.at.player.PlayerService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import track.resolve.MediaLoader

/**
 * Each path through load calls sendResult exactly once, so each instance answers one request.
 */
internal class MediaChildrenLoader(
  private val mediaId: String,
  private val playerService: PlayerService,
  private val callback: androidx.media.MediaBrowserServiceCompat.Result<List<android.support.v4.media.MediaBrowserCompat.MediaItem>>
) {

  suspend fun load() {

    // The root id is answered from in-memory menu items, without touching the playlist loaders
    // below.
    if ( mediaId == "__ROOT__" ) {
      val menuItemList = arrayListOf(
        playerService.lazyScope.value,
        playerService.lazyRouter.value,
        playerService.lazyTimer.value
      )

      // add the extra menu item when the permission check passes
      if ( PermissionHelper.requestStoragePermission(
          playerService.applicationContext,
          { null }, 12) ) {
        // Inserting at index 2 turns [scope, router, timer] into [scope, router, store, timer].
        menuItemList.add(2, playerService.lazyStore.value as android.support.v4.media.MediaBrowserCompat.MediaItem)
      }

      // send the root items
      callback.sendResult(menuItemList)

      // Returning here keeps the playlist path below from sending a second result.
      return
    }

    // The chosen task fills this Playlist in place, and its tracks are read after the when block.
    val playlist = Playlist()
    when (mediaId) {
      "trending" -> {
        val defaultPlaylistUrl = PlaylistHelper.getDefaultUrl()
        withContext(Dispatchers.IO, FetchTask(playlist, playerService, defaultPlaylistUrl, "", null))
      }

      "radio" -> {
        val genres = GenreCatalog2.getCachedValueL()
        withContext(Dispatchers.IO, FetchTask(playlist, playerService, genres, "", null))
      }

      "local" -> {

        val localTracksOrder = Options.localTracksOrder

        withContext(
          Dispatchers.IO,
          MediaLoader(playlist, localTracksOrder, playerService, true, null)
        )
      }

      else -> {
        // Any other id loads the saved playlist. If the playlist then reports
        // needsReload, the default URL is fetched into the same Playlist.
        withContext(
          IoContext.dispatcher) {
          useDatabase(PlaylistLoadTask(playerService, null, playlist), playerService)
        }

        // fall back to the default playlist
        if ( playlist.needsReload() ) {
          val defaultPlaylistUrl = PlaylistHelper.getDefaultUrl()
          // This fetch writes into the same Playlist the database task left incomplete.
          withContext(Dispatchers.IO, FetchTask(playlist, playerService, defaultPlaylistUrl, "", null))
        }
      }
    }

    // send the loaded tracks
    val queue = playlist.tracks
    // The tracks are converted only after the IO work has finished, because each withContext call
    // suspends until its task returns.
    val loadedTracks = PlayerService.buildMediaItems(playerService, queue)
    callback.sendResult(loadedTracks)
  }
}
