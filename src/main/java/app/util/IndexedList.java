/*
 * Mutable list base that routes size() to count() and remove(int) to removeAt(), so subclasses
 * implement those two abstract methods instead.
 */
package app.util;

import java.util.AbstractList;
import java.util.List;

import kotlin.jvm.internal.markers.KMutableList;

public abstract class IndexedList extends AbstractList implements List, KMutableList {
    @Override
    public final int size() {
        return count();
    }

    @Override
    public final Object remove(int index) {
        return removeAt(index);
    }

    public abstract int count();
    public abstract Object removeAt(int index);
}
