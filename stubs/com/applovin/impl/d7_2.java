// Stands for an internal class of the AppLovin SDK (not served); SwitchTask kind 15 calls its
// obfuscated static `c()`, an SDK housekeeping task with nothing to do without the SDK.
package com.applovin.impl;

public final class d7_2 {
    public static void c() {
    }
}
