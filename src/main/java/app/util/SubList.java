/*
 * Read-only view of a fixed window of another list; each read goes to the source list instead of a
 * copy.
 */
package app.util;

import app.playlist.PlaylistHelpers;

import java.util.RandomAccess;

import kotlin.collections.AbstractList;

public final class SubList extends AbstractList implements RandomAccess {
    public final AbstractList source;
    public final int offset;
    public final int size;

    public SubList(AbstractList list, int fromIndex, int toIndex) {
        this.source = list;
        this.offset = fromIndex;
        // Bounds are checked only here, against the source size at construction, and the size
        // stays fixed afterwards even if the source changes.
        PlaylistHelpers.checkRange(fromIndex, toIndex, list.size());
        this.size = toIndex - fromIndex;
    }

    @Override
    public final int getSize() {
        return this.size;
    }

    @Override
    public final Object get(int index) {
        int size = getSize();
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
        // With offset 5, index 2 reads source element 7.
        return source.get(offset + index);
    }
}
