// Stands for Compose's rememberSaveable (androidx.compose.runtime.saveable.RememberSaveableKt) in
// its compiled form (Composer, change and default masks as arguments), without its key argument.
package Mb;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.saveable.RememberSaveableKt;
import androidx.compose.runtime.saveable.Saver;
import kotlin.jvm.functions.Function0;

public final class d_2 {
    private d_2() {
    }

    /** rememberSaveable(inputs, saver, init) */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Object z(Object[] inputs, Saver saver, Function0 init, Composer composer, int changed, int defaults) {
        return RememberSaveableKt.<Object>rememberSaveable(inputs, (Saver<Object, ?>) saver, (String) null, (Function0<Object>) init, composer,
                changed, defaults);
    }
}
