// Stands for the library's iterator over an ItemSource, in index order.
package app.iteration;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ItemSourceIterator implements Iterator {
    private final ItemSource source;
    private int index;

    public ItemSourceIterator(ItemSource source) {
        this.source = source;
    }

    @Override
    public boolean hasNext() {
        return index < source.count();
    }

    @Override
    public Object next() {
        if (!hasNext()) throw new NoSuchElementException();
        return source.get(index++);
    }
}
