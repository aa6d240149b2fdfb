// Stands for Kotlin's kotlin.collections.AbstractList as Java sees it: size() is count().
package app.util;

import java.util.AbstractList;

public abstract class BaseList extends AbstractList {
    @Override
    public final int size() {
        return count();
    }

    public abstract int count();
}
