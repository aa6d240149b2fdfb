// Stands for WorkManager's WorkForegroundUpdater task (MultiTaskRunnable kind 17).
package app.worktask;

import android.content.Context;
import androidx.work.ForegroundInfo;
import app.future.ResultFuture;
import java.util.UUID;

/**
 * Ignores every constructor argument, and run does nothing, so this class never completes the
 * future; WorkManager's foreground-updater task starts the foreground service and then sets the
 * future.
 */
public class ForegroundRunnable implements Runnable {
    public ForegroundRunnable(WorkExecutor executor, ResultFuture future, UUID id, ForegroundInfo info, Context context, int kind) {
    }

    @Override
    public void run() {
    }
}
