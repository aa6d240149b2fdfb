/*
 * Bridges Unity Ads initialization to a Kotlin function: each completion event invokes the stored
 * callback, while failure is ignored and the callback does not run.
 */
package ads;

import kotlin.jvm.functions.Function0;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

public final class UnityInitListener implements IUnityAdsInitializationListener {
    public final Function0 callback;

    public UnityInitListener(Function0 actionRunnable) {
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
