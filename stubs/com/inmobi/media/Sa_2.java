// Stands for an InMobi SDK internal (com.inmobi.media.Sa, not served); DispatchRunnable kind 27
// forwards to its obfuscated static `a`.
package com.inmobi.media;

public class Sa_2 {
    public static void a(Sa_2 owner, Va_2 request) {
    }
}
