// Stands for the InMobi SDK's UnifiedId service (not served); SwitchTask kind 0 calls its
// obfuscated static `a()`, which starts the unified-id fetch. Without the SDK there is nothing to fetch.
package com.inmobi.unifiedId;

public final class InMobiUnifiedIdService {
    public static void a() {
    }

    /** RunnableDispatcher kind 0: hands a user-data model to the service (nothing without the SDK). */
    public static void a(InMobiUserDataModel model) {
    }

    /** RunnableDispatcher kind 1: reports the unified ids to a listener (nothing without the SDK). */
    public static void b(InMobiUnifiedIdInterface listener) {
    }
}
