// Stands for an InMobi SDK internal (com.inmobi.media.P6, not served); DispatchRunnable kind 25
// forwards to its obfuscated static `a`.
package com.inmobi.media;

public class P6_2 {
    public static void a(N1_2 owner, P6_2 request) {
    }
}
