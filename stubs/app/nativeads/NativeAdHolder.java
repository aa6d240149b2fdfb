package app.nativeads;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for an ad-mediation adapter's native-ad holder (library internals, no public
 * counterpart): its listener and the container that holds the ad view. Only AdListenerAdapter
 * kind 1 reads it.
 */
public class NativeAdHolder {
    public interface Listener {
        void onAdClicked();

        void onAdClosed();

        void onAdFailedToLoad(int code, String message);

        void onAdImpression();

        void onAdLoaded();

        void onAdOpened();
    }

    public static class AdHolder {
        public ViewGroup container;
        public View adView;
    }

    public final Listener listener;
    public final AdHolder adHolder = new AdHolder();

    public NativeAdHolder(Listener listener) {
        this.listener = listener;
    }
}
