// Stands for an InMobi SDK internal (com.inmobi.media.W9, not served); DispatchRunnable's last branch
// forwards to its obfuscated static `a`.
package com.inmobi.media;

public class W9 {
    public static void a(ads.Callback callback, V9_2 request) {
    }
}
