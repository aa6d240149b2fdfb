// Stands for an InMobi SDK internal (com.inmobi.media.L7, not served): ActionClickListener kind 16
// forwards a click to its obfuscated static `a`.
package com.inmobi.media;

public class L7 {
    public static void a(L7 owner, l7 target, android.view.View view) {
    }
}
