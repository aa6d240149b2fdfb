// Stands for the InMobi SDK's UnifiedId service (not served); SwitchTask kind 0 calls its
// obfuscated static `a()`, which starts the unified-id fetch. Without the SDK there is nothing to fetch.
package com.inmobi.unifiedId;

public final class InMobiUnifiedIdService {
    public static void a() {
    }
}
