package app.executor;

import app.core.TaskCallback;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class ExecutorServiceWrapper implements Executor {
    public final ExecutorService service;

    public final TaskCallback monitor;

    @Override
    public final void execute(Runnable command) {
        service.execute(command);
    }

    public ExecutorServiceWrapper(ExecutorService service, TaskCallback monitor) {
        this.service = service;
        this.monitor = monitor;
    }
}
