// Stands for kotlinx-coroutines' DisposableHandle as MultiTaskRunnable kind 20 passes it.
package app.coroutines;

public interface DisposableHandle {
}
