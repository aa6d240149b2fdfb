package app.core2

import com.at.MainActivity
import track.resolve.Track

/**
 * Called when the player's art download of [track] ends (kind 0): the play button comes back in
 * place of the progress bar that the download showed, and the player screen is drawn again.
 */
class TrackArtCallback(val activity: MainActivity, val track: Track, val kind: Int) : () -> Unit {
    override fun invoke() = activity.runOnUiThread {
        activity.playPauseLoading?.visibility = android.view.View.GONE
        activity.playPauseImage?.visibility = android.view.View.VISIBLE
        MainActivity.refreshPlayerState(activity)
        // The queue's other copies of a saved song take its file too.
        if (track.isCached()) for (t in app.playlist2.Playlist.current.tracks) if (t == track) { t.path = track.path; t.downloadState = track.downloadState }
        // A song saved while the player holds its stream goes on from the file, where it is (offline too).
        val holder = com.at.player.PlayerService.playerController
        val exo = holder?.player
        if (exo != null && holder.track == track && track.isCached() && exo.currentMediaItem?.localConfiguration?.uri?.scheme != "file") {
            exo.setMediaItem(androidx.media3.common.MediaItem.fromUri(android.net.Uri.fromFile(java.io.File(track.path))), exo.currentPosition)
            exo.prepare()
        }
    }
}
