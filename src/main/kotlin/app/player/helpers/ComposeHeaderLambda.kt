package app.player.helpers

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Checkbox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

/**
 * The content of the checkable-group dialog (`ComposeCheckableGroup`, kind 1), in the compiled
 * form `(composer, changed)`: a check box bound to [checked]; checking it runs [onChecked].
 */
class ComposeHeaderLambda(
    @JvmField val onChecked: () -> Unit,
    @JvmField val checked: MutableState<Boolean>,
    @JvmField val kind: Int
) : (Composer, Int) -> Unit {

    private val content: @Composable () -> Unit = {
        Row {
            Checkbox(checked = checked.value, onCheckedChange = { isChecked ->
                checked.value = isChecked
                if (isChecked) onChecked()
            })
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
    }
}
