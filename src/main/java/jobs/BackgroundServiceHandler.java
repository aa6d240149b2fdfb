/*
 * Contract for running background services as a suspend call, cancelling them, and reading or
 * setting a reschedule flag.
 */
package jobs;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public interface BackgroundServiceHandler {
    boolean cancelRunBackgroundServices();

    boolean getNeedsJobReschedule();

    void setNeedsJobReschedule(boolean status);

    Object runBackgroundServices(Continuation<? super Unit> continuation);
}
