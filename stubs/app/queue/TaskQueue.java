// Stands for kotlinx-coroutines' LimitedDispatcher queue (MultiTaskRunnable kind 26).
package app.queue;

import app.coroutines.QueueDispatcher;

public class TaskQueue {
    public QueueDispatcher dispatcher;

    public Runnable next() {
        return null;
    }
}
