// Stands for an outlined piece of Compose's node update (Updater.set of the composite key hash):
// the hash is remembered and handed to the node's setter.
package A;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

public final class d_2 {
    private d_2() {
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void z(Object remembered, Composer composer, int hash, Function2 block) {
        composer.updateRememberedValue(remembered);
        composer.apply(hash, block);
    }

    /** An outlined string building (MultiAdapter kind 12's toString): text, then a suffix. */
    public static StringBuilder x(String text, String suffix) {
        return new StringBuilder().append(text).append(suffix);
    }
}
