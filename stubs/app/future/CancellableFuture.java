// Stands for WorkManager's AbstractFuture cancellation marker (MultiTaskRunnable kinds 8 and 17).
package app.future;

public class CancellableFuture {
}
