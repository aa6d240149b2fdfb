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

    /**
     * The microphone while collected, as pieces of [size] bytes of 16-bit mono PCM at
     * [ModifierFactory.SAMPLE_RATE] (the streaming session's input). It ends when the recorder
     * cannot start or is released (the screen closed).
     */
    @SuppressLint("MissingPermission")
    @JvmStatic
    fun stream(size: Int): Flow<ByteArray> = flow {
        val rate = ModifierFactory.SAMPLE_RATE
        val minSize = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        val record = AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, maxOf(minSize, size * 2))
        if (record.state != AudioRecord.STATE_INITIALIZED) {
            record.release()
            return@flow
        }
        audioRecord = record
        try {
            record.startRecording()
            while (true) {
                val piece = ByteArray(size)
                val read = try { record.read(piece, 0, size) } catch (e: IllegalStateException) { 0 }
                if (read <= 0) break
                emit(piece.copyOf(read))
            }
        } finally {
            record.release()
            if (audioRecord === record) audioRecord = null
        }
    }
}
