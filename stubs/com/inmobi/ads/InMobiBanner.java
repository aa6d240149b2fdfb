// Stands for the InMobi SDK's InMobiBanner (not served), with the obfuscated static `a` that
// DispatchRunnable kind 16 calls.
package com.inmobi.ads;

public class InMobiBanner {
    public static void a(InMobiBanner banner, ads.Action action) {
    }
}
