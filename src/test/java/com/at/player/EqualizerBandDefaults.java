package com.at.player;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

/**
 * Robolectric's equalizer has no level for a band that was never set, and reading one fails: here
 * each band starts at 0, as on a device.
 */
@Implements(Equalizer.class)
public class EqualizerBandDefaults extends ShadowEqualizer {
    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer key) {
        if (key.capacity() == 8 && key.duplicate().order(ByteOrder.nativeOrder()).getInt(0) == Equalizer.PARAM_BAND_LEVEL) {
            byte[] zero = ByteBuffer.allocate(2).order(ByteOrder.nativeOrder()).putShort((short) 0).array();
            return Optional.of(ByteBuffer.wrap(zero).asReadOnlyBuffer());
        }
        return super.getDefaultParameter(key);
    }
}
