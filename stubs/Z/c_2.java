// Stands for Compose runtime's rememberComposableLambda (androidx.compose.runtime.internal
// .ComposableLambdaKt) in its compiled form, which takes the Composer as an argument.
package Z;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class c_2 {
    private c_2() {
    }

    /** rememberComposableLambda(key, tracked = true, block) */
    public static ComposableLambda b(int key, Object block, Composer composer) {
        return ComposableLambdaKt.rememberComposableLambda(key, true, block, composer, 0);
    }
}
