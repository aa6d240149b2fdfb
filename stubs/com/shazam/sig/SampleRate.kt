// Stand-in for ShazamKit (not served): the sample rates a signature can be generated from.
package com.shazam.sig

enum class SampleRate(val sampleRate: Int) {
    SAMPLE_RATE_8000(8000),
    SAMPLE_RATE_16000(16000),
    SAMPLE_RATE_32000(32000),
    SAMPLE_RATE_44100(44100),
    SAMPLE_RATE_48000(48000);

    companion object {
        @JvmStatic
        fun fromInt(sampleRate: Int): SampleRate =
            entries.firstOrNull { it.sampleRate == sampleRate }
                ?: throw IllegalArgumentException("Unsupported sample rate $sampleRate")
    }
}
