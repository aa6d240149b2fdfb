// Stands for an internal class of the Vungle SDK (not served); SwitchTask kind 18 calls its
// obfuscated static `b()`, an SDK housekeeping task with nothing to do without the SDK.
package com.vungle.ads;

public final class e_2 {
    public static void b() {
    }
}
