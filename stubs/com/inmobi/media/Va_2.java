// Stands for an InMobi SDK internal (com.inmobi.media.Va, not served), a payload of DispatchRunnable.
package com.inmobi.media;

public class Va_2 {
}
