// Stand-in for ShazamKit's (not served) SigX signature generator: plain Java, no native library. It
// keeps the 16-bit mono PCM it is fed and writes a landmark fingerprint of it (Fingerprint).
package com.shazam.sigx;

import com.shazam.sig.SampleRate;
import com.shazam.sig.SigOptions;
import com.shazam.sig.SigType;

import java.util.Arrays;

public final class SigX {
    /** Native libraries to load first: none, this generator is plain Java. */
    public static final String[] libToLoad = {};

    public static boolean isLoaded() {
        return true;
    }

    private final int sampleRate;
    private short[] samples = new short[0];
    private int count;

    public SigX(SigType type, SampleRate rate, SigOptions options) {
        this.sampleRate = rate.getSampleRate();
    }

    /** Appends sampleCount little-endian 16-bit samples from data. */
    public synchronized void flow(byte[] data, int sampleCount) {
        if (count + sampleCount > samples.length) {
            samples = Arrays.copyOf(samples, Math.max(count + sampleCount, samples.length * 2));
        }
        for (int i = 0; i < sampleCount; i++) {
            samples[count++] = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
        }
    }

    public synchronized double getSampleSeconds() {
        return count / (double) sampleRate;
    }

    public synchronized byte[] getSignature() {
        return Fingerprint.compute(samples, count, sampleRate);
    }

    public synchronized void reset() {
        count = 0;
    }

    public synchronized void close() {
        samples = new short[0];
        count = 0;
    }
}
