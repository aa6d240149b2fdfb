// Stands for Glide's GlideExecutor thread factory task (MultiTaskRunnable kind 21).
package app.executor;

public class TaskWrapper {
    public boolean strictMode;
    public Object owner;
}
