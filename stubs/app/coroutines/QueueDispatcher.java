// Stands for kotlinx-coroutines' LimitedDispatcher's dispatcher (MultiTaskRunnable kind 26).
package app.coroutines;

import app.queue.TaskQueue;

public interface QueueDispatcher {
    boolean isDispatchNeeded(TaskQueue queue);

    void dispatch(TaskQueue queue, Runnable task);
}
