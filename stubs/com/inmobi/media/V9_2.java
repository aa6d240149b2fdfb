// Stands for an InMobi SDK internal (com.inmobi.media.V9, not served), a payload of DispatchRunnable.
package com.inmobi.media;

public class V9_2 {
}
