/*
 * Suspend contract for removing the oldest entries beyond a given maximum count.
 */
package storage;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public interface OverLimitCleaner {
    Object clearOldestOverLimit(int maxCount, Continuation<? super Unit> continuation);
}
