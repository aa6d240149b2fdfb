// media3's Assertions.checkState under the name PaintAttributes (media3's PlaybackLooperProvider) uses.
package checks;

public final class Preconditions {
    public static void checkState(boolean expression) {
        androidx.media3.common.util.Assertions.checkState(expression);
    }
}
