package audio

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import matching.Catalog

/** Records the audio that song recognition signs and matches. */
object ModifierFactory {
    /** 16-bit mono PCM at the rate RecognitionEngine signs (SAMPLE_RATE_48000). */
    const val SAMPLE_RATE = 48000
    const val RECORD_SECONDS = 8

    /**
     * Records [RECORD_SECONDS] from the microphone through the shared [AudioCapture.audioRecord]
     * and returns the bytes with the count read. The caller has checked RECORD_AUDIO. A recorder
     * that cannot start, or that is released meanwhile (the screen closed), ends the recording
     * early; the bytes read so far are returned (none: nothing to match).
     */
    @SuppressLint("MissingPermission")
    @JvmStatic
    fun captureAudio(catalog: Catalog): Pair<ByteArray, Int> {
        val data = ByteArray(SAMPLE_RATE * 2 * RECORD_SECONDS)
        val minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        val chunk = maxOf(minSize, SAMPLE_RATE / 10 * 2)
        val record = AudioRecord(
            MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT, chunk * 2
        )
        if (record.state != AudioRecord.STATE_INITIALIZED) {
            record.release()
            return data to 0
        }
        AudioCapture.audioRecord = record
        var total = 0
        try {
            record.startRecording()
            while (total < data.size) {
                val read = record.read(data, total, minOf(chunk, data.size - total))
                if (read <= 0) break
                total += read
            }
            record.stop()
        } catch (e: IllegalStateException) {
            // released by the closing screen
        } finally {
            record.release()
            if (AudioCapture.audioRecord === record) AudioCapture.audioRecord = null
        }
        return data to total
    }
}
