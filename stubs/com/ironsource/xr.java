// Stands for an internal class of the ironSource SDK (not served); SwitchTask kind 17 calls its
// obfuscated static `g()`, an SDK housekeeping task with nothing to do without the SDK.
package com.ironsource;

public final class xr {
    public static void g() {
    }
}
