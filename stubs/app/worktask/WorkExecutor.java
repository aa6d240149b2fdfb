// Stands for WorkManager's task executor holder (MultiTaskRunnable kind 17).
package app.worktask;

import java.util.concurrent.Executor;

public class WorkExecutor {
    public Executor taskExecutor;
}
