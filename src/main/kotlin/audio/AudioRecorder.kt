package audio

import matching.Catalog

/** Records the audio that song recognition signs and matches. */
object AudioRecorder {
    /** 16-bit mono PCM at the rate RecognitionEngine signs (SAMPLE_RATE_48000). */
    const val SAMPLE_RATE = 48000
    const val RECORD_SECONDS = 8

    /**
     * Records [RECORD_SECONDS] from the microphone through the shared [AudioCapture.audioRecord]
     * and returns the bytes with the count read. The caller has checked RECORD_AUDIO. A recorder
     * that cannot start, or that is released meanwhile (the screen closed), ends the recording
     * early; the bytes read so far are returned (none: nothing to match).
     */
    @JvmStatic
    fun captureAudio(catalog: Catalog): Pair<ByteArray, Int> {
        val data = ByteArray(SAMPLE_RATE * 2 * RECORD_SECONDS)
        val chunk = maxOf(AudioCapture.minBufferSize, SAMPLE_RATE / 10 * 2)
        val record = AudioCapture.open(chunk * 2) ?: return data to 0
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
            AudioCapture.release(record)
        }
        return data to total
    }
}
