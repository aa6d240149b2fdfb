// Stands for the AppLovin SDK's communicator message (not served); RunnableDispatcher kind 27 passes it on.
package com.applovin.impl.communicator;

public class CommunicatorMessageImpl {
}
