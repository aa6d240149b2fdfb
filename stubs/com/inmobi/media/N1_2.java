// Stands for an InMobi SDK internal (com.inmobi.media.N1, not served), a payload of DispatchRunnable.
package com.inmobi.media;

public class N1_2 {
}
