package app.cutter

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import app.decode.SoundFile

/**
 * Plays frames of a decoded [SoundFile] through a static AudioTrack; at the end of the range
 * PlaybackMarkerListener stops it and tells the [listener]'s owner.
 */
class SoundEditor(private val soundFile: SoundFile) {
    /** A ListenerHolder whose owner hears about the end of playback. */
    @JvmField
    var listener: Any? = null

    private var track: AudioTrack? = null

    val isPlaying: Boolean get() = track?.playState == AudioTrack.PLAYSTATE_PLAYING

    /** Plays frames [startFrame] up to [endFrame]. */
    fun play(startFrame: Int, endFrame: Int) {
        stop()
        val samples = soundFile.samplesOf(startFrame, endFrame - startFrame)
        if (samples.isEmpty()) return
        val channelMask = if (soundFile.channels == 1) AudioFormat.CHANNEL_OUT_MONO else AudioFormat.CHANNEL_OUT_STEREO
        @Suppress("DEPRECATION")
        val audioTrack = AudioTrack(
            AudioManager.STREAM_MUSIC, soundFile.sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT,
            samples.size * 2, AudioTrack.MODE_STATIC
        )
        audioTrack.write(samples, 0, samples.size)
        audioTrack.notificationMarkerPosition = samples.size / soundFile.channels - 1
        audioTrack.setPlaybackPositionUpdateListener(PlaybackMarkerListener(this))
        track = audioTrack
        audioTrack.play()
    }

    /** Stops playback and frees the track. */
    fun stop() {
        val audioTrack = track ?: return
        track = null
        if (audioTrack.playState != AudioTrack.PLAYSTATE_STOPPED) audioTrack.stop()
        audioTrack.release()
    }
}
