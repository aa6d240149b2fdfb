package com.google.android.gms.ads;

/** Stand-in for AdMob's ad-inspector listener, which the served play-services-ads 19.0.1 lacks. */
public interface OnAdInspectorClosedListener {
    void onAdInspectorClosed(AdInspectorError error);
}
