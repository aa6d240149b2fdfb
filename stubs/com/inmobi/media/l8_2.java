// Stands for an InMobi SDK internal (com.inmobi.media.l8) whose click hook the merged
// ClickActionHandler calls; the InMobi SDK is not served.
package com.inmobi.media;

import android.view.View;

public final class l8_2 {
    public static void a(l8_2 target, View view) {
    }
}
