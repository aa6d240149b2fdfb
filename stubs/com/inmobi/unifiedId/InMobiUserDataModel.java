// Stands for the InMobi SDK's user-data model (not served); RunnableDispatcher kind 0 only passes it on.
package com.inmobi.unifiedId;

public class InMobiUserDataModel {
}
