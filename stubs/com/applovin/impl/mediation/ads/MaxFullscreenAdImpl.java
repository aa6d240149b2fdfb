// Stands for the AppLovin MAX fullscreen ad internals (not served); RunnableDispatcher's last branch
// calls its obfuscated static `i(ad)`, an SDK callback with nothing to do without the SDK.
package com.applovin.impl.mediation.ads;

public class MaxFullscreenAdImpl {
    public static void i(MaxFullscreenAdImpl ad) {
    }
}
