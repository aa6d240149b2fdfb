// Stands for an InMobi SDK internal (com.inmobi.media.R5, not served); DispatchRunnable kind 26
// forwards to its obfuscated static `a`.
package com.inmobi.media;

public class R5_2 {
    public static void a(java.util.LinkedHashMap<?, ?> owner, N5_2 request) {
    }
}
