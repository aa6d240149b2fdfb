// Stands for an indexed source that a library iterates (IterableWrapper kind 1).
package app.iteration;

public interface ItemSource {
    int count();

    Object get(int index);
}
