// Stands for an InMobi SDK internal (com.inmobi.media.Y7, not served), a payload of DispatchRunnable.
package com.inmobi.media;

public class Y7_2 {
}
