package audio

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The microphone recorder of song recognition, shared so that closing the screen can free it. */
object AudioCapture {
    @JvmStatic
    @Volatile
    var audioRecord: AudioRecord? = null

    /** The smallest recorder buffer for 16-bit mono PCM at [AudioRecorder.SAMPLE_RATE]. */
    @JvmStatic
    val minBufferSize: Int
        get() = AudioRecord.getMinBufferSize(AudioRecorder.SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)

    /**
     * A microphone recorder of 16-bit mono PCM at [AudioRecorder.SAMPLE_RATE] with a buffer of at
     * least [bufferSize] bytes, kept in [audioRecord]; null when it cannot start. The caller has
     * checked RECORD_AUDIO and frees it with [release].
     */
    @SuppressLint("MissingPermission")
    @JvmStatic
    fun open(bufferSize: Int): AudioRecord? {
        val record = AudioRecord(
            MediaRecorder.AudioSource.MIC, AudioRecorder.SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT, maxOf(minBufferSize, bufferSize)
        )
        if (record.state != AudioRecord.STATE_INITIALIZED) {
            record.release()
            return null
        }
        audioRecord = record
        return record
    }

    /** Frees [record], and the shared [audioRecord] when it is that one. */
    @JvmStatic
    fun release(record: AudioRecord) {
        record.release()
        if (audioRecord === record) audioRecord = null
    }

    /**
     * The microphone while collected, as pieces of [size] bytes of 16-bit mono PCM at
     * [AudioRecorder.SAMPLE_RATE] (the streaming session's input). It ends when the recorder
     * cannot start or is released (the screen closed).
     */
    @JvmStatic
    fun stream(size: Int): Flow<ByteArray> = flow {
        val record = open(size * 2) ?: return@flow
        try {
            record.startRecording()
            while (true) {
                val piece = ByteArray(size)
                val read = try { record.read(piece, 0, size) } catch (e: IllegalStateException) { 0 }
                if (read <= 0) break
                emit(piece.copyOf(read))
            }
        } finally {
            release(record)
        }
    }
}
