// Stands for an InMobi SDK internal (com.inmobi.media.l7, not served), the second argument of
// L7.a (ActionClickListener kind 16).
package com.inmobi.media;

public class l7 {
}
