// Stands for Compose geometry's Offset.isUnspecified (both packed floats NaN) as RenderNodeLayer
// calls it.
package checks;

public final class Randomizer {
    public static boolean isUnspecified(long offset) {
        return Float.isNaN(Float.intBitsToFloat((int) (offset >>> 32)))
                && Float.isNaN(Float.intBitsToFloat((int) offset));
    }
}
