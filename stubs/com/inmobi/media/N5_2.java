// Stands for an InMobi SDK internal (com.inmobi.media.N5, not served), a payload of DispatchRunnable.
package com.inmobi.media;

public class N5_2 {
}
