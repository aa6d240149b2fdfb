// Stands for an InMobi SDK internal (com.inmobi.media.M0, not served); DispatchRunnable kind 23
// forwards to its obfuscated static `a`.
package com.inmobi.media;

public class M0_2 {
    public static void a(M0_2 owner, android.app.ApplicationExitInfo request) {
    }
}
