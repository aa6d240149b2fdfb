// Stands for the ironSource LevelPlay native ad (not served); RunnableDispatcher kind 3 calls its
// obfuscated static `c(ad)`, an SDK callback with nothing to do without the SDK.
package com.ironsource.mediationsdk.ads.nativead;

public class LevelPlayNativeAd {
    public static void c(LevelPlayNativeAd ad) {
    }
}
