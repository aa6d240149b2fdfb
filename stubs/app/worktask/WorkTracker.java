// Stands for WorkManager's SerialExecutor (MultiTaskRunnable kind 16).
package app.worktask;

public class WorkTracker {
    public final Object lock = new Object();

    public void refresh() {
    }
}
