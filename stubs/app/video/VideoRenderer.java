// Stands for the Pangle (ByteDance) SDK's video player (not served), with the static helpers
// MultiTaskRunnable kinds 1-3 call.
package app.video;

import android.os.Handler;

public class VideoRenderer {
    public static void ensureOpen(VideoRenderer renderer) {
    }

    public static Handler getHandler(VideoRenderer renderer) {
        return null;
    }
}
