// Stands for an InMobi SDK internal (com.inmobi.media.G9, not served); ContextAction 5 calls its
// obfuscated static `a`.
package com.inmobi.media;

import android.content.Context;

public class G9 {
    public static void a(Context context) {
    }
}
