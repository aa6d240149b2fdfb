// Stands for WorkManager's SettableFuture (MultiTaskRunnable kinds 8, 14 and 17).
package app.future;

/**
 * Stores nothing: get returns null at once and set, setException and setFuture all return false,
 * whereas WorkManager's SettableFuture blocks in get until done and returns true from the call
 * that completes it.
 */
public class ResultFuture {
    public Object delegate;

    public Object get() throws Exception {
        return null;
    }

    public boolean set(Object value) {
        return false;
    }

    public boolean setException(Throwable error) {
        return false;
    }

    public boolean setFuture(Object future) {
        return false;
    }
}
