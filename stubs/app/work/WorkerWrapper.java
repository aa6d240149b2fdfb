// Stands for WorkManager's internal WorkerWrapper as MultiTaskRunnable kind 8 reaches it.
package app.work;

import androidx.work.ListenableWorker;
import app.future.ResultFuture;

public class WorkerWrapper {
    public static int debugLevel;
    public ResultFuture future = new ResultFuture();
    public Spec workSpec = new Spec();
    public ListenableWorker worker;

    public static class Spec {
        public String id = "";
    }
}
