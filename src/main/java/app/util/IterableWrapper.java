package app.util;

import app.base.ViewGroupChildren;

import app.iteration.ItemSource;
import app.iteration.ItemSourceIterator;

import app.views.ChildSource;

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

    /**
     * Kind 0 calls the Function0 again on every call. Kind 1 wraps an ItemSource. Any other kind
     * expects a ChildSource.
     */
    @Override
    public final Iterator iterator() {
        int kind = this.kind;
        Object source = this.source;
        switch (kind) {
            case 0:
                Iterator it = (Iterator) ((Function0) source).invoke();
                return new WrappedIterator(it);

            case 1:
                ItemSource coll = (ItemSource) source;
                return new ItemSourceIterator(coll);

            default:
                ChildSource childSource = (ChildSource) source;
                return new ViewGroupChildren(childSource);
        }
    }
}
