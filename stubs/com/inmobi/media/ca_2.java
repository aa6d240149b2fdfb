// Stands for InMobi's purchase hooks (com.inmobi.media.ca), which the merged PurchaseListener
// calls; the InMobi SDK is not served.
package com.inmobi.media;

public final class ca_2 {
    public static void a(Object result, Object purchases) {
    }

    public static void b(Object result, Object purchases) {
    }
}
