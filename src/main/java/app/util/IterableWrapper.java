/*
 * Adapts three kinds of source to Iterable, chosen by kind. Kind 0 calls the source as a function
 * that returns an Iterator, kind 1 wraps an ItemSource in ItemSourceIterator, and any other value
 * iterates a ViewGroup's children.
 */
package app.util;

import app.iteration.ItemSource;
import app.iteration.ItemSourceIterator;

import android.view.ViewGroup;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Iterator;

public final class IterableWrapper implements Iterable, KMappedMarker {
    public final Object source;
    public final int kind;

    public IterableWrapper(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        int kind = this.kind;
        Object source = this.source;
        switch (kind) {
            case 0:
                // Each iterator() call invokes the function again rather than reusing an earlier
                // iterator.
                Iterator it = (Iterator) ((Function0) source).invoke();
                return it;

            case 1:
                ItemSource coll = (ItemSource) source;
                return new ItemSourceIterator(coll);

            // Every kind other than 0 and 1 is cast to ViewGroup, so a mismatched source throws
            // ClassCastException only when iteration starts.
            default:
                ViewGroup childSource = (ViewGroup) source;
                return androidx.core.view.ViewGroupKt.iterator(childSource);
        }
    }
}
