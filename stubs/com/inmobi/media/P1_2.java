// Stands for an InMobi SDK internal (com.inmobi.media.P1, not served), a payload of DispatchRunnable.
package com.inmobi.media;

public class P1_2 {
}
