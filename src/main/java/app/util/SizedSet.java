/*
 * Mutable set base whose size() delegates to the abstract count() that subclasses provide.
 */
package app.util;

import java.util.AbstractSet;
import java.util.Set;

import kotlin.jvm.internal.markers.KMutableSet;

public abstract class SizedSet extends AbstractSet implements Set, KMutableSet {
    @Override
    public final int size() {
        return count();
    }

    public abstract int count();
}
