package audio

import android.media.AudioRecord

/** The microphone recorder of song recognition, shared so that closing the screen can free it. */
object AudioCapture {
    @JvmStatic
    @Volatile
    var audioRecord: AudioRecord? = null
}
