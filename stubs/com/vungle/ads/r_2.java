// Stands for the Vungle SDK's ad listener (not served).
package com.vungle.ads;

public interface r_2 {
    void onAdClicked(h_2 ad);

    void onAdEnd(h_2 ad);

    void onAdFailedToLoad(h_2 ad, VungleError error);

    void onAdFailedToPlay(h_2 ad, VungleError error);

    void onAdImpression(h_2 ad);

    void onAdLeftApplication(h_2 ad);

    void onAdStart(h_2 ad);

    void onAdLoaded(h_2 ad);
}
