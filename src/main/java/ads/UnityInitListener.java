package ads;

import app.ui.dialogs.ActionRunnable;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

/**
 * Runs the callback only after a successful initialization. A failure is ignored, so anything
 * waiting on the callback never hears back.
 */
public final class UnityInitListener implements IUnityAdsInitializationListener {
    public final ActionRunnable callback;

    public UnityInitListener(ActionRunnable actionRunnable) {
        this.callback = actionRunnable;
    }

    @Override
    public final void onInitializationComplete() {
        this.callback.invoke();
    }

    @Override
    public final void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String str) {
    }
}
