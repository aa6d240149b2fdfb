// Stands for Compose graphics' blend-mode, colour and stroke helpers of AndroidPaint (internal or
// value-class members): packed values compare as ints, colours convert to ARGB; the default
// shadow colour (black) of RenderNodeLayer.
package graphics;

import android.graphics.BlendMode;
import android.graphics.PorterDuff;

public final class PostAction {
    public static boolean isSameBlendMode(int first, int second) {
        return first == second;
    }

    public static boolean isSameMode(int mode, int other) {
        return mode == other;
    }

    public static long defaultColor() {
        // Opaque black as a packed sRGB Compose colour.
        return 0xFF000000L << 32;
    }

    public static boolean isStrokeCap(int cap, int other) {
        return cap == other;
    }

    public static boolean isStrokeJoin(int join, int other) {
        return join == other;
    }

    public static int toArgb(long color) {
        // An sRGB Compose colour holds its ARGB in the high 32 bits.
        return (int) (color >>> 32);
    }

    public static PorterDuff.Mode toPorterDuffMode(int mode) {
        PorterDuff.Mode[] modes = PorterDuff.Mode.values();
        return mode >= 0 && mode < modes.length ? modes[mode] : PorterDuff.Mode.SRC_OVER;
    }

    public static BlendMode toBlendMode(int mode) {
        BlendMode[] modes = BlendMode.values();
        return mode >= 0 && mode < modes.length ? modes[mode] : BlendMode.SRC_OVER;
    }
}
