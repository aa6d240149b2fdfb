// Stands for the AdMob Vungle adapter (not served): maps a Vungle error to an AdMob error.
package com.google.ads.mediation.vungle;

import com.vungle.ads.VungleError;

public class VungleMediationAdapter {
    public static Object getAdError(VungleError error) {
        return error;
    }
}
