/*
 * Applies a newly built playlist: when it has tracks, one track's artwork becomes
 * ChannelConfig.playlistArtwork, and only when the player holds an empty playlist is it installed
 * in PlayerController and the player handle notified.
 */
package app.core2

import com.at.BaseApplication
import app.playlist2.Playlist
import app.config.ChannelConfig
import app.core3.ActivityUtils

class CurrentPlaylistUpdater(
    private val playlist: Playlist
) {

    suspend fun run() {
        when {
            !playlist.hasContent() -> {}
            else -> {
                if (playlist.tracks.isNotEmpty()) {
                    ChannelConfig.playlistArtwork = playlist.tracks[ActivityUtils.pickIndex(26, playlist.tracks)].artwork
                }

                // Only take over when nothing is loaded yet
                if (PlayerController.playlist.isEmptyPlaylist()) {
                    PlayerController.playlist = playlist
                    val handle = BaseApplication.playerHandle
                    // Set before notifyChanged so the flag is already true when the handle is
                    // told.
                    BaseApplication.playlistChanged = true
                    handle.notifyChanged()
                }
            }
        }
    }
}
