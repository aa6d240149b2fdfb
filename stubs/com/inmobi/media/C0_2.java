// Stands for an InMobi SDK internal (com.inmobi.media.C0, not served); DispatchRunnable kind 18, 19, 20
// forwards to its obfuscated static `a`.
package com.inmobi.media;

public class C0_2 {
    public static void a(android.content.Context context, C0_2 request) {
    }
    public static void a(C0_2 owner, org.json.JSONObject request) {
    }
    public static void a(C0_2 owner, Yb_2 request) {
    }
}
