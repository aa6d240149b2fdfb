// Stands for an InMobi SDK internal (com.inmobi.media.M5, not served); DispatchRunnable kind 24
// forwards to its obfuscated static `a`.
package com.inmobi.media;

public class M5_2 {
    public static void a(M5_2 owner, P1_2 request) {
    }
}
