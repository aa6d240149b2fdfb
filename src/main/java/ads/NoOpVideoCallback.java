/*
 * Video lifecycle callbacks with no overrides, so only the base class behaviour applies.
 */
package ads;

import com.google.android.gms.ads.VideoController;

public final class NoOpVideoCallback extends VideoController.VideoLifecycleCallbacks {
}
