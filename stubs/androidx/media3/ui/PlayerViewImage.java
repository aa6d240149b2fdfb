// Stands for media3-ui PlayerView's private image-available lambda (lambda$onImageAvailable$1),
// which R8 made the static PlayerView.a(view, bitmap) (DispatchRunnable kind 2). Library internal.
package androidx.media3.ui;

import android.graphics.Bitmap;

public final class PlayerViewImage {
    public static void a(PlayerView view, Bitmap bitmap) {
    }
}
