// Stands for an InMobi SDK internal (com.inmobi.media.j8, not served), a payload of DispatchRunnable.
package com.inmobi.media;

public class j8_2 {
}
