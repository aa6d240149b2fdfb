/*
 * Stops the editor's playback when the AudioTrack reaches its notification marker and tells the
 * owning MediaEditActivity that playback ended; periodic updates are ignored.
 */
package app.cutter

import android.media.AudioTrack
import app.wrapper.ListenerHolder
import com.at.components.cutter.MediaEditActivity

class PlaybackMarkerListener(private val editor: SoundEditor) :
    AudioTrack.OnPlaybackPositionUpdateListener {

    override fun onMarkerReached(track: AudioTrack) {
        editor.stop()
        val listener = editor.listener as ListenerHolder?
        if (listener != null) {
            (listener.owner as MediaEditActivity).onPlaybackEnd()
        }
    }

    override fun onPeriodicNotification(track: AudioTrack) {}
}
