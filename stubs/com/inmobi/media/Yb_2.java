// Stands for an InMobi SDK internal (com.inmobi.media.Yb, not served), a payload of DispatchRunnable.
package com.inmobi.media;

public class Yb_2 {
}
