// Stands for the InMobi SDK's unified-id listener (not served); RunnableDispatcher kind 1 only passes it on.
package com.inmobi.unifiedId;

public interface InMobiUnifiedIdInterface {
}
