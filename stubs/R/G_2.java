// Stands for Compose runtime's DisposableEffect(key1, effect) (androidx.compose.runtime.EffectsKt)
// in the compiled form the Compose compiler emits, which Kotlin source cannot write: it forwards
// to the real one.
package R;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.EffectsKt;
import kotlin.jvm.functions.Function1;

public final class G_2 {
    private G_2() {
    }

    public static void a(Object key1, Function1<? super DisposableEffectScope, ? extends DisposableEffectResult> effect,
            Composer composer) {
        EffectsKt.DisposableEffect(key1, effect, composer, 0);
    }
}
