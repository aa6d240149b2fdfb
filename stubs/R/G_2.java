// Stands for Compose runtime's DisposableEffect(key1, effect) (androidx.compose.runtime.EffectsKt)
// in the compiled form the Compose compiler emits, which Kotlin source cannot write: it forwards
// to the real one. Also LaunchedEffect with one and two keys, and SideEffect.
package R;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.EffectsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class G_2 {
    private G_2() {
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void a(Object key1, Function1 effect, Composer composer) {
        EffectsKt.DisposableEffect(key1, (Function1<? super DisposableEffectScope, ? extends DisposableEffectResult>) effect, composer, 0);
    }

    /** LaunchedEffect(key1, block) */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void c(Composer composer, Function2 block, Object key1) {
        EffectsKt.LaunchedEffect(key1, block, composer, 0);
    }

    /** LaunchedEffect(key1, key2, block) */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void d(Object key1, Object key2, Function2 block, Composer composer) {
        EffectsKt.LaunchedEffect(key1, key2, block, composer, 0);
    }

    /** SideEffect(effect) */
    public static void e(Function0<kotlin.Unit> effect, Composer composer) {
        EffectsKt.SideEffect(effect, composer, 0);
    }
}
