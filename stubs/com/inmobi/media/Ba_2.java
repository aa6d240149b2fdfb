// Stands for an InMobi SDK internal (com.inmobi.media.Ba, not served); DispatchRunnable kind 17
// forwards to its obfuscated static `a`.
package com.inmobi.media;

public class Ba_2 {
    public static void a(Ba_2 owner, String request) {
    }
}
