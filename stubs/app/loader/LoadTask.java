// Stands for androidx.loader's AsyncTaskLoader.LoadTask (MultiTaskRunnable kind 15).
package app.loader;

import java.util.concurrent.atomic.AtomicBoolean;

public class LoadTask {
    public final AtomicBoolean cancelled = new AtomicBoolean();
    public Loader loader;
    public int state;

    public interface Loader {
        void dispatchOnCancelled(LoadTask task, Object data);

        void dispatchOnLoadComplete(LoadTask task, Object data);
    }
}
