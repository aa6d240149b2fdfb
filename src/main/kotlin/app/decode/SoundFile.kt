/*
 * Decodes a sound file into 16-bit PCM samples held in one interleaved array, then serves that
 * array in frames of 1024 samples per channel. SoundFileFactory.create parses a PCM WAV's chunks
 * directly and sends other allowed types through MediaExtractor and a MediaCodec decoder,
 * collecting the output bytes and reading them as little-endian shorts. SoundFile works out frame
 * counts and per-frame gains from the array, with the gains computed lazily on first read.
 * samplesOf cuts the array by frame numbers, and both writers and SoundEditor.play use it.
 * writeFile feeds a selection to an MP3 encoder, and writeWavFile writes it behind a hand-built
 * RIFF header.
 */
package app.decode

import android.media.MediaCodec
import android.media.MediaCodecList
import android.media.MediaExtractor
import android.media.MediaFormat
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * A decoded sound: 16-bit PCM samples (interleaved channels), read in frames of [samplesPerFrame]
 * samples, with one gain per frame for the waveform. Selections are written back as MP3 or WAV.
 */
class SoundFile internal constructor(
    /** The upper-case file extension, e.g. "WAV". */
    val fileType: String?,
    val sampleRate: Int,
    val channels: Int,
    /** Samples of all channels interleaved. */
    val samples: ShortArray,
    private val fileSize: Long
) {
    /** Samples per channel. */
    val numSamples: Int get() = samples.size / channels

    /**
     * The count is per channel, so one frame covers SAMPLES_PER_FRAME * channels entries of
     * samples.
     */
    val samplesPerFrame: Int get() = SAMPLES_PER_FRAME

    /**
     * Rounds up, so a partial tail still counts as a frame. For example, 2500 samples per channel
     * gives (2500 + 1023) / 1024 = 3 frames, and the last one holds 452 samples.
     */
    val numFrames: Int get() = (numSamples + SAMPLES_PER_FRAME - 1) / SAMPLES_PER_FRAME

    /** The file's average bit rate: its size over its length. */
    val avgBitrateKbps: Int
        get() = if (numSamples == 0) 0 else (fileSize * 8 * sampleRate / numSamples / 1000).toInt()

    /** The root mean square of each frame's samples, 0 to 32767. */
    val frameGains: IntArray by lazy {
        IntArray(numFrames) { frame ->
            val from = frame * SAMPLES_PER_FRAME * channels
            // The last frame is clamped to the array's end. For stereo with 2500 samples per
            // channel, the array size is 5000, so frame 2 runs from 4096 to min(5000, 6144) =
            // 5000.
            val to = minOf(samples.size, from + SAMPLES_PER_FRAME * channels)
            var sum = 0.0
            for (i in from until to) sum += samples[i].toDouble() * samples[i]
            // The guard keeps an empty range from dividing by zero.
            if (to > from) Math.sqrt(sum / (to - from)).toInt() else 0
        }
    }

    /** The samples of frames [startFrame] to [startFrame] + [numFrames], interleaved. */
    fun samplesOf(startFrame: Int, numFrames: Int): ShortArray {
        // Both ends are clamped to the array size, so a start past the end gives an empty array,
        // and SoundEditor.play then returns without playing.
        val from = minOf(samples.size, startFrame * SAMPLES_PER_FRAME * channels)
        val to = minOf(samples.size, (startFrame + numFrames) * SAMPLES_PER_FRAME * channels)
        return samples.copyOfRange(from, to)
    }

    /**
     * Writes the frames as MP3 through the device's MP3 encoder. Throws IOException where the
     * device has none (the callers then write WAV).
     */
    fun writeFile(outputFile: File, startFrame: Int, numFrames: Int) {
        val format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_MPEG, sampleRate, channels)
        format.setInteger(MediaFormat.KEY_BIT_RATE, 128000)
        // findEncoderForFormat returns null when no encoder matches the MIME type, rate, channels
        // and 128 kbps bit rate.
        val name = MediaCodecList(MediaCodecList.REGULAR_CODECS).findEncoderForFormat(format)
            ?: throw IOException("No MP3 encoder on this device")
        val codec = MediaCodec.createByCodecName(name)
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        codec.start()
        // Two bytes per sample in little-endian order. The shorts go in through a view, so pcm's
        // own position stays at 0 for the copy loop below.
        val pcm = ByteBuffer.allocate(samplesOf(startFrame, numFrames).size * 2).order(ByteOrder.LITTLE_ENDIAN)
        pcm.asShortBuffer().put(samplesOf(startFrame, numFrames))
        val info = MediaCodec.BufferInfo()
        FileOutputStream(outputFile).use { out ->
            var inputDone = false
            while (true) {
                if (!inputDone) {
                    val index = codec.dequeueInputBuffer(10000)
                    if (index >= 0) {
                        val buffer = codec.getInputBuffer(index)!!
                        // Each input buffer takes as much of the remaining PCM as fits. The buffer
                        // that empties pcm carries the end-of-stream flag, and every buffer is
                        // queued with presentation time 0.
                        val size = minOf(buffer.remaining(), pcm.remaining())
                        buffer.put(pcm.array(), pcm.position(), size)
                        pcm.position(pcm.position() + size)
                        inputDone = !pcm.hasRemaining()
                        codec.queueInputBuffer(index, 0, size, 0, if (inputDone) MediaCodec.BUFFER_FLAG_END_OF_STREAM else 0)
                    }
                }
                // Output is drained on every pass, even while input remains, so the encoder is not
                // left holding full buffers. Negative indices such as try-again or format-changed
                // are passed over, and the loop ends only on the end-of-stream flag.
                val out_ = codec.dequeueOutputBuffer(info, 10000)
                if (out_ >= 0) {
                    val bytes = ByteArray(info.size)
                    codec.getOutputBuffer(out_)!!.get(bytes)
                    out.write(bytes)
                    codec.releaseOutputBuffer(out_, false)
                    if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) break
                }
            }
        }
        codec.stop()
        codec.release()
    }

    /** Writes the frames as a 16-bit PCM WAV file. */
    fun writeWavFile(outputFile: File, startFrame: Int, numFrames: Int) {
        val data = samplesOf(startFrame, numFrames)
        DataOutputStream(FileOutputStream(outputFile).buffered()).use { out ->
            val dataSize = data.size * 2
            // DataOutputStream writes big-endian, while WAV fields are little-endian, so each
            // number is byte-swapped. 36 is 4 for "WAVE", plus 8 + 16 for the fmt chunk, plus 8
            // for the data header; for example, 1000 samples gives dataSize 2000 and a RIFF size
            // of 2036.
            out.writeBytes("RIFF")
            out.writeInt(Integer.reverseBytes(36 + dataSize))
            out.writeBytes("WAVEfmt ")
            out.writeInt(Integer.reverseBytes(16))
            // Format tag 1 is uncompressed PCM.
            out.writeShort(java.lang.Short.reverseBytes(1).toInt())
            out.writeShort(java.lang.Short.reverseBytes(channels.toShort()).toInt())
            out.writeInt(Integer.reverseBytes(sampleRate))
            // Byte rate and then block align. For example, 44100 Hz stereo gives 176400 bytes per
            // second and 4 bytes per frame.
            out.writeInt(Integer.reverseBytes(sampleRate * channels * 2))
            out.writeShort(java.lang.Short.reverseBytes((channels * 2).toShort()).toInt())
            out.writeShort(java.lang.Short.reverseBytes(16).toInt())
            out.writeBytes("data")
            out.writeInt(Integer.reverseBytes(dataSize))
            for (s in data) out.writeShort(java.lang.Short.reverseBytes(s).toInt())
        }
    }

    companion object {
        /**
         * Shared by the frame counts, the gains, samplesOf and the frame numbers SoundEditor is
         * given.
         */
        const val SAMPLES_PER_FRAME = 1024
    }
}

/** Opens sound files: PCM WAV is read directly, other types are decoded by the platform's codecs. */
object SoundFileFactory {
    /** The extensions the cutter opens. */
    @JvmField
    val supportedExtensions = listOf("mp3", "wav", "m4a", "aac", "3gp", "3gpp", "amr", "ogg", "flac")

    /**
     * Decodes [path]; null when its extension is not one the cutter opens. [listener] is the
     * loader's progress holder (no progress is reported).
     */
    @JvmStatic
    fun create(path: String, listener: app.wrapper.TaggedHolder?): SoundFile? {
        val file = File(path)
        // The extension check comes first, so an unsupported type gives null even when the file is
        // missing. A supported but missing file throws FileNotFoundException.
        val ext = file.extension.lowercase()
        if (ext !in supportedExtensions) return null
        if (!file.exists()) throw java.io.FileNotFoundException(path)
        return if (ext == "wav") readWav(file) else decode(file, ext)
    }

    private fun readWav(file: File): SoundFile {
        DataInputStream(FileInputStream(file).buffered()).use { input ->
            val header = ByteArray(12)
            input.readFully(header)
            // Only the RIFF and WAVE tags are checked; the overall size in bytes 4–7 is not used.
            if (String(header, 0, 4) != "RIFF" || String(header, 8, 4) != "WAVE") throw IOException("Not a WAV file")
            var channels = 1
            var rate = 0
            var bits = 16
            // Walks the chunks until "data". If no fmt chunk comes first, mono, rate 0 and 16 bits
            // are kept. A file with no data chunk ends in the EOFException that readFully throws.
            while (true) {
                val id = ByteArray(4).also { input.readFully(it) }
                val size = Integer.reverseBytes(input.readInt())
                when (String(id)) {
                    "fmt " -> {
                        val fmt = ByteArray(size).also { input.readFully(it) }
                        val b = ByteBuffer.wrap(fmt).order(ByteOrder.LITTLE_ENDIAN)
                        // The fmt offsets are: 0 for the format tag, 2 for channels, 4 for the
                        // sample rate and 14 for bits per sample.
                        if (b.getShort(0).toInt() != 1) throw IOException("Only PCM WAV files are read")
                        channels = b.getShort(2).toInt()
                        rate = b.getInt(4)
                        bits = b.getShort(14).toInt()
                    }
                    "data" -> {
                        if (bits != 16) throw IOException("Only 16-bit WAV files are read")
                        val bytes = ByteArray(size).also { input.readFully(it) }
                        // An odd trailing byte is dropped by size / 2.
                        val samples = ShortArray(size / 2)
                        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples)
                        return SoundFile("WAV", rate, channels, samples, file.length())
                    }
                    else -> input.skipBytes(size)
                }
            }
        }
    }

    private fun decode(file: File, ext: String): SoundFile {
        val extractor = MediaExtractor()
        extractor.setDataSource(file.absolutePath)
        // The first track whose MIME type starts with "audio/" is used; any others are ignored.
        val track = (0 until extractor.trackCount).firstOrNull {
            extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
        } ?: throw IOException("No audio track in " + file.name)
        extractor.selectTrack(track)
        val format = extractor.getTrackFormat(track)
        val codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME)!!)
        codec.configure(format, null, null, 0)
        codec.start()
        val pcm = java.io.ByteArrayOutputStream()
        val info = MediaCodec.BufferInfo()
        var inputDone = false
        while (true) {
            if (!inputDone) {
                val index = codec.dequeueInputBuffer(10000)
                if (index >= 0) {
                    // readSampleData returns a negative size at the end of the stream. That buffer
                    // is queued empty with the end-of-stream flag, and the extractor's sample time
                    // is passed along as the presentation time.
                    val size = extractor.readSampleData(codec.getInputBuffer(index)!!, 0)
                    inputDone = size < 0
                    codec.queueInputBuffer(index, 0, maxOf(size, 0), extractor.sampleTime, if (inputDone) MediaCodec.BUFFER_FLAG_END_OF_STREAM else 0)
                    extractor.advance()
                }
            }
            // Drained the same way as in writeFile. Decoded bytes pile up in memory until the
            // end-of-stream flag.
            val out = codec.dequeueOutputBuffer(info, 10000)
            if (out >= 0) {
                val bytes = ByteArray(info.size)
                codec.getOutputBuffer(out)!!.get(bytes)
                pcm.write(bytes)
                codec.releaseOutputBuffer(out, false)
                if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) break
            }
        }
        // Read before stop: the sample rate and channel count come from the decoder's output
        // format rather than the track's container format.
        val outFormat = codec.outputFormat
        codec.stop()
        codec.release()
        extractor.release()
        val bytes = pcm.toByteArray()
        // The collected bytes are read as little-endian 16-bit samples.
        val samples = ShortArray(bytes.size / 2)
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples)
        return SoundFile(
            ext.uppercase(), outFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE),
            outFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT), samples, file.length()
        )
    }
}
