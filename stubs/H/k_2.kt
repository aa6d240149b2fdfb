// Stands for Compose UI's DialogLayout restart lambda (internal to the library): recomposes
// dialogLayout with the same arguments.
package H

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import app.ui.dialogLayout

@Suppress("UNUSED_PARAMETER")
class k_2(
    private val modifier: Modifier,
    private val content: ComposableLambda,
    private val changed: Int,
    kind: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        dialogLayout(modifier, content, composer, changed or 1)
    }
}
