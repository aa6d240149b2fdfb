// Stands for an InMobi SDK internal (com.inmobi.media.b8, not served), a payload of DispatchRunnable.
package com.inmobi.media;

public class b8_2 {
}
