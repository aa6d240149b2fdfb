// Stands for an InMobi SDK internal (com.inmobi.media.Ac, not served); ContextAction 3 and 4 call
// its obfuscated statics.
package com.inmobi.media;

import android.content.Context;

public class Ac {
    public static void b(Context context) {
    }

    public static void d(Context context) {
    }
}
