package app.ads;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for an ad-mediation adapter's banner holder (library internals, no public counterpart):
 * its listener and the container that holds the banner view. Only AdListenerAdapter kind 0 reads it.
 */
public class BannerHolder {
    public interface Listener {
        void onAdClicked();

        void onAdClosed();

        void onAdFailedToLoad(int code, String message);

        void onAdImpression();

        void onAdLoaded();

        void onAdOpened();
    }

    public static class Config {
        public ViewGroup container;
        public View adView;
    }

    public final Listener listener;
    public final Config config = new Config();

    public BannerHolder(Listener listener) {
        this.listener = listener;
    }
}
