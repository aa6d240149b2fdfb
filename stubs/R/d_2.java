// Stands for Compose runtime functions in the compiled form that the Compose compiler emits (the
// Composer passed as an argument), which Kotlin source cannot call: rememberCompositionContext,
// rememberUpdatedState, and Updater.set (an inline value-class member); and derivedStateOf (`u`).
package R;

import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionContext;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import kotlin.jvm.functions.Function2;

public final class d_2 {
    private d_2() {
    }

    /** rememberCompositionContext() */
    public static CompositionContext B(Composer composer) {
        return ComposablesKt.rememberCompositionContext(composer, 0);
    }

    /** rememberUpdatedState(value) */
    public static <T> State<T> C(T value, Composer composer) {
        return SnapshotStateKt.rememberUpdatedState(value, composer, 0);
    }

    /** Updater(composer).set(value, block): applies block to the node when value is new. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void G(Composer composer, Function2 block, Object value) {
        if (composer.getInserting() || !java.util.Objects.equals(composer.rememberedValue(), value)) {
            composer.updateRememberedValue(value);
            composer.apply(value, block);
        }
    }

    /** updateChangedFlags(flags) (internal to the runtime): the flags of a restarted group, as given. */
    public static int J(int flags) {
        return flags;
    }

    /** derivedStateOf(calculation) */
    public static <T> State<T> u(kotlin.jvm.functions.Function0<? extends T> calculation) {
        return SnapshotStateKt.derivedStateOf(calculation);
    }
}
