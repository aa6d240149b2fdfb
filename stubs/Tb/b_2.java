// Stands for Compose UI's Dialog (androidx.compose.ui.window.AndroidDialog_androidKt.Dialog) in
// the compiled form the Compose compiler emits (with the composer and change bits), which Kotlin
// source cannot write: it forwards to the real one.
package Tb;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.window.AndroidDialog_androidKt;
import androidx.compose.ui.window.DialogProperties;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class b_2 {
    private b_2() {
    }

    public static void b(Function0<Unit> onDismissRequest, DialogProperties properties,
            Function2<? super Composer, ? super Integer, ?> content, Composer composer, int changed, int defaults) {
        @SuppressWarnings("unchecked")
        Function2<? super Composer, ? super Integer, Unit> body = (Function2<? super Composer, ? super Integer, Unit>) content;
        AndroidDialog_androidKt.Dialog(onDismissRequest, properties, body, composer, changed, defaults);
    }
}
