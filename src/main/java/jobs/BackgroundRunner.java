/*
 * Suspendable background work, paired with a nullable Long scheduling value for it.
 */
package jobs;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public interface BackgroundRunner {
    Object backgroundRun(Continuation<? super Unit> continuation);

    Long getScheduleBackgroundRunIn();
}
