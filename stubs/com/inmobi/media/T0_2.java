// Stands for an InMobi SDK internal (com.inmobi.media.T0, not served); DispatchRunnable kind 28
// forwards to its obfuscated static `a`.
package com.inmobi.media;

public class T0_2 {
    public static void a(android.content.Context context, T0_2 request) {
    }
}
