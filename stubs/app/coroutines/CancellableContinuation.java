// Stands for kotlinx-coroutines' CancellableContinuationImpl as MultiTaskRunnable kinds 13, 20 and
// 22 reach it (its internal invokeOnCancellation handlers).
package app.coroutines;

import app.completion.CancelHandler;
import kotlinx.coroutines.DisposableHandle;

public interface CancellableContinuation {
    void resumeWith(Object result);

    boolean cancel(Throwable cause);

    void invokeOnCancellation(DisposableHandle handle);

    void invokeOnCancellation(CancelHandler handler);
}
