/*
 * Function that ignores its argument apart from an Integer cast and always throws
 * IndexOutOfBoundsException naming the stored index; a non-Integer argument throws
 * ClassCastException first.
 */
package app.util;

import kotlin.jvm.functions.Function1;

public final class IndexThrower implements Function1 {
    public final int index;

    public IndexThrower(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke(Object p0) {
        ((Integer) p0).intValue();
        throw new IndexOutOfBoundsException("Collection doesn't contain element at index " + this.index + ".");
    }
}
