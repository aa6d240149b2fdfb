// Stands for Compose UI's Dialog content lambda (internal to the library): the dialog's content,
// marked as a dialog for accessibility, inside dialogLayout.
package c1

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.dialog
import androidx.compose.ui.semantics.semantics
import app.ui.dialogLayout

@Suppress("UNUSED_PARAMETER")
class d_2(private val content: State<Function2<Composer, Int, Any?>>, kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val inner = composableLambda(composer, -533736057, true) { c: Composer, ch: Int ->
            if ((ch and 3) == 2 && c.skipping) c.skipToGroupEnd() else content.value.invoke(c, 0)
        }
        dialogLayout(Modifier.semantics { dialog() }, inner, composer, 48)
    }
}
