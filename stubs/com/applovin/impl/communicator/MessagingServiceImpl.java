// Stands for the AppLovin SDK's messaging service (not served); RunnableDispatcher kind 27 calls its
// obfuscated static `d(message)`, which delivers a message to SDK subscribers (none without the SDK).
package com.applovin.impl.communicator;

public class MessagingServiceImpl {
    public static void d(CommunicatorMessageImpl message) {
    }
}
