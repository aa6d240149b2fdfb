// Stands for the AdMob Vungle adapter's interstitial adapter (not served); k() is its obfuscated
// accessor of the AdMob listener.
package com.vungle.mediation;

public class VungleInterstitialAdapter {
    /** The AdMob mediation listener that the adapter reports to. */
    public interface Listener {
        void onAdLoaded(VungleInterstitialAdapter adapter);

        void onAdFailedToLoad(VungleInterstitialAdapter adapter, Object error);

        void onAdOpened(VungleInterstitialAdapter adapter);

        void onAdClosed(VungleInterstitialAdapter adapter);

        void onAdLeftApplication(VungleInterstitialAdapter adapter);

        void onAdClicked(VungleInterstitialAdapter adapter);
    }

    Listener listener;

    public static Listener k(VungleInterstitialAdapter adapter) {
        return adapter.listener;
    }
}
