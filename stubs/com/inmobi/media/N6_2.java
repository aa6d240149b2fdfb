// Stands for an InMobi SDK internal (com.inmobi.media.N6) whose click hook the merged
// ClickActionHandler calls; the InMobi SDK is not served.
package com.inmobi.media;

import android.view.View;

public final class N6_2 {
    public static void a(N6_2 target, View view) {
    }
}
