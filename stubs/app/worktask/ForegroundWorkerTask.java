// Stands for WorkManager's WorkForegroundRunnable (MultiTaskRunnable kind 17).
package app.worktask;

import android.content.Context;
import androidx.work.ListenableWorker;
import app.future.ResultFuture;
import app.work.WorkerWrapper;

/**
 * Holds only fields and has no run method, unlike WorkManager's WorkForegroundRunnable, which is a
 * Runnable.
 */
public class ForegroundWorkerTask {
    public static int notificationId;
    public ResultFuture resultFuture = new ResultFuture();
    public WorkerWrapper.Spec workSpec = new WorkerWrapper.Spec();
    public WorkExecutor workExecutor;
    public Context context;
    public ListenableWorker worker;
}
