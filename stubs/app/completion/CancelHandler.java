// Stands for kotlinx-coroutines' internal CancelHandler (MultiTaskRunnable kind 22).
package app.completion;

public interface CancelHandler {
}
