// Stands for media3's AudioAttributesV29 (obfuscated): sets the allowed capture policy.
package com.google.android.material.button;

import android.media.AudioAttributes;

public final class a_2 {
    public static void l(AudioAttributes.Builder builder) {
        builder.setAllowedCapturePolicy(AudioAttributes.ALLOW_CAPTURE_BY_ALL);
    }
}
