// Stands for a kotlinx-coroutines continuation resumed with a failure (MultiTaskRunnable kind 18).
package app.scope;

import kotlin.coroutines.Continuation;

public interface ScopedContinuation extends Continuation<Object> {
}
