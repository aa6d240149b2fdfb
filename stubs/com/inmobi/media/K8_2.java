// Stands for an InMobi SDK internal (com.inmobi.media.K8, not served); DispatchRunnable kind 22
// forwards to its obfuscated static `a`.
package com.inmobi.media;

public class K8_2 {
    public static void a(Y7_2 owner, b8_2 request) {
    }
}
