/*
 * Relays Unity Ads load results to its owning PlaybackState. Success marks the owner's Unity slot
 * loaded, records the response and runs the owner's onLoaded action. Failure marks the slot
 * unloaded and passes onAdFailed an "error: message" string under the "unity" network name.
 */
package ads;

import app.settings.UnityAdSlot;

import com.at.MainActivity;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

public final class UnityLoadListener implements IUnityAdsLoadListener {
    public final PlaybackState owner;
    public final MainActivity activity;

    public UnityLoadListener(PlaybackState owner, MainActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onUnityAdsAdLoaded(String placementId) {
        UnityAdSlot slot = this.owner.unityAdSlot;
        if (slot != null) {
            slot.loaded = true;
        }
        this.owner.onAdResponse();
        this.owner.onLoaded.invoke();
    }

    @Override
    public final void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
        UnityAdSlot slot = this.owner.unityAdSlot;
        if (slot != null) {
            slot.loaded = false;
        }
        String msg = error + ": " + message;
        PlaybackState.onAdFailed(this.owner, this.activity, "unity", msg);
    }
}
