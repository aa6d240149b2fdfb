// Stands for an InMobi SDK internal (com.inmobi.media.i2) whose click hook the merged
// ClickActionHandler calls; the InMobi SDK is not served.
package com.inmobi.media;

import android.view.View;

public final class i2_2 {
    public static void a(i2_2 target, View view) {
    }
}
