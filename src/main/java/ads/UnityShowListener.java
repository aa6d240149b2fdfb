/*
 * Relays Unity Ads show events to the owning PlaybackState. Completion and show failure both mark
 * the owner's Unity slot unloaded, so the slot no longer reports a ready ad afterwards. Clicks and
 * failures are reported under the "unity" network name, and failure text is prefixed with "Show
 * error: ".
 */
package ads;

import app.settings.UnityAdSlot;

import com.at.MainActivity;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public final class UnityShowListener implements IUnityAdsShowListener {
    public final PlaybackState owner;
    public final MainActivity activity;

    public UnityShowListener(PlaybackState owner, MainActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onUnityAdsShowClick(String placementId) {
        PlaybackState.onAdClicked(this.owner, "unity");
    }

    @Override
    public final void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
        UnityAdSlot slot = this.owner.unityAdSlot;
        if (slot != null) {
            slot.loaded = false;
        }
        PlaybackState.onAdFinished(this.owner);
    }

    @Override
    public final void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
        UnityAdSlot slot = this.owner.unityAdSlot;
        if (slot != null) {
            slot.loaded = false;
        }
        String msg = "Show error: " + error + ": " + message;
        PlaybackState.onAdFailed(this.owner, this.activity, "unity", msg);
    }

    @Override
    public final void onUnityAdsShowStart(String placementId) {
        // The start of the show counts as the ad response, and adShowing is cleared once Unity
        // reports the ad has begun.
        this.owner.onAdResponse();
        InterstitialAds.adShowing = false;
    }
}
