// Stands for Compose graphics' WrapperVerificationHelperMethods (internal): sets a Compose blend mode
// on a platform paint (API 29+).
package graphics;

import android.graphics.BlendMode;
import android.graphics.Paint;

public final class BlendModeHelper {
    public static final BlendModeHelper INSTANCE = new BlendModeHelper();

    public void setBlendMode(Paint paint, int mode) {
        paint.setBlendMode(PostAction.toBlendMode(mode));
    }
}
