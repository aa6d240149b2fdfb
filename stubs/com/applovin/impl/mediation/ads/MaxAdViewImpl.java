// Stands for the AppLovin MAX ad view internals (not served); RunnableDispatcher kind 28 calls its
// obfuscated static `i(view)`, an SDK callback with nothing to do without the SDK.
package com.applovin.impl.mediation.ads;

public class MaxAdViewImpl {
    public static void i(MaxAdViewImpl view) {
    }
}
