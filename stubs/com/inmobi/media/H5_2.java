// Stands for an InMobi SDK internal (com.inmobi.media.H5, not served); DispatchRunnable kind 21
// forwards to its obfuscated static `a`.
package com.inmobi.media;

public class H5_2 {
    public static void a(H5_2 owner, j8_2 request) {
    }
}
